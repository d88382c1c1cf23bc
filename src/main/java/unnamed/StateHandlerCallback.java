/* TouchGestureEncoder's default long-press handler (kind 13): no feedback. */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * invoke ignores kind and returns Unit with no side effect, whatever kind was given.
 */
public final class StateHandlerCallback implements Function0 {
    public final int kind;

    public StateHandlerCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
