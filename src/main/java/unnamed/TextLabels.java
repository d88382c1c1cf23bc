/*
 * Records label text and style into the host's lists.
 */
package unnamed;

/** Shows a text label in the host. */
public final class TextLabels {
    /**
     * Only text, style and host are used; each call appends to texts and styles together, keeping
     * the two lists index-aligned.
     */
    public static void text(String text, Object modifier, long color, long fontSize, long letterSpacing, Object decoration,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, LabelTextStyle style,
            ComposeHostImpl host, int changed, int changed1, int defaults) {
        host.texts.add(text);
        host.styles.add(style);
    }
}
