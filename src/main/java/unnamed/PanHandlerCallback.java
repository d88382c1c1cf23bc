/* TouchGestureEncoder's default pinch handler (kind 3): no local zoom. */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

public final class PanHandlerCallback implements Function5 {
    public final int kind;

    public PanHandlerCallback(int kind) {
        this.kind = kind;
    }

    /**
     * For every kind, all five arguments are ignored and Unit is returned, so a pinch changes
     * nothing locally.
     */
    @Override
    public Object invoke(Object scale, Object focusX, Object focusY, Object dx, Object dy) {
        return Unit.INSTANCE;
    }
}
