/* TouchGestureEncoder's default one-argument callbacks by kind: 6 drops a packet, 7 ignores the active flag. */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UnaryCallback implements Function1 {
    public final int kind;

    public UnaryCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return Unit.INSTANCE;
    }
}
