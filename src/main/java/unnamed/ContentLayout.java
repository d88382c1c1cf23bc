/*
 * Runs the content function, or the placeholder when disabled and one is given, passing it scope
 * and changed. When enabled is false and there is no placeholder, the content still runs.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

/** Lays out content: the content when enabled, else the placeholder. */
public final class ContentLayout {
    public static void render(ShapeSpec shape, Function2 content, Function2 placeholder, boolean enabled, OutlineSpec outline,
            long containerColor, long textColor, long borderColor, long labelColor, ElevationSpec elevation,
            ComposeScope scope, int changed) {
        Function2 shown = enabled || placeholder == null ? content : placeholder;
        shown.invoke(scope, changed);
    }
}
