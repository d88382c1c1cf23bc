/*
 * An interface for values that report the TypeKey tagging them.
 */
package unnamed;

public interface Typed {
    TypeKey getType();
}
