/*
 * A value that a Provider supplies.
 */
package unnamed;

public interface ProvidedValue {
}
