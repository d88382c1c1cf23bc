/*
 * Captures every argument of ContentLayout.render so the call can be replayed later as a
 * two-argument function that takes a ComposeScope and an Integer.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParameterizedInvoker implements Function2 {
    public final ShapeSpec shape;
    public final Function2 content;
    public final Function2 placeholder;
    public final boolean enabled;
    public final OutlineSpec outline;
    public final long containerColor;
    public final long textColor;
    public final long borderColor;
    public final long labelColor;
    public final ElevationSpec elevation;
    /**
     * Bit flags that invoke adjusts before forwarding them to render.
     */
    public final int changedFlags;

    public ParameterizedInvoker(ShapeSpec shape, Function2 content, Function2 placeholder, boolean enabled, OutlineSpec outline, long containerColor, long textColor, long borderColor, long labelColor, ElevationSpec elevation, int changedFlags) {
        this.shape = shape;
        this.content = content;
        this.placeholder = placeholder;
        this.enabled = enabled;
        this.outline = outline;
        this.containerColor = containerColor;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.labelColor = labelColor;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ComposeScope scope = (ComposeScope) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only checked for null; the flags passed on come from the stored
        // changedFlags with bit 0 set, e.g. 6 becomes 7 before ChangedFlags.update.
        int updatedFlags = ChangedFlags.update(this.changedFlags | 1);
        ContentLayout.render(this.shape, this.content, this.placeholder, this.enabled, this.outline, this.containerColor, this.textColor, this.borderColor, this.labelColor, this.elevation, scope, updatedFlags);
        return Unit.INSTANCE;
    }
}
