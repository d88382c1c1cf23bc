/*
 * Joins a label to its context's prefix, or returns the bare label when context is null.
 */
package unnamed;

public final class LabelFormats {
    public static String describe(LabeledItem item, LabelContext context) {
        return context == null ? item.getLabel() : context.prefix + item.getLabel();
    }
}
