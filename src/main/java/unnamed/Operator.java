/*
 * An operator that ReactiveHelper attaches to a Source.
 */
package unnamed;

public interface Operator {
}
