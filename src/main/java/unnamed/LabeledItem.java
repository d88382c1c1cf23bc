/*
 * Something with label text that can also describe itself within a given context.
 */
package unnamed;

public interface LabeledItem {
    String getLabel();

    String describe(LabelContext context);
}
