/*
 * Context a value is validated in.
 */
package unnamed;

public interface ValidationContext {
}
