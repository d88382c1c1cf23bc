/*
 * A function of three untyped arguments with an untyped result.
 */
package unnamed;

public interface TriFunction {
    Object invoke(Object a, Object b, Object c);
}
