package unnamed;

/** Where a label is shown: its text goes after this prefix. */
public final class LabelContext {
    public final String prefix;

    public LabelContext(String prefix) {
        this.prefix = prefix;
    }
}
