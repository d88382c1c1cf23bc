/*
 * Holds a fixed label and an integer kind for a LabeledItem. Both branches of describe pass this
 * option to LabelFormats.describe, so kind never changes the description.
 */
package unnamed;

/**
 * An option with a label and a kind.
 */
public abstract class TextOption implements LabeledItem {
    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final String describe(final LabelContext context) {
        switch (kind) {
            case 0:
                return LabelFormats.describe(this, context);
            default:
                return LabelFormats.describe(this, context);
        }
    }

    public final String label;

    public TextOption(final String label, final int kind) {
        this.kind  = kind;
        this.label = label;
    }

    public final int kind;
}
