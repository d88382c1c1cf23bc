/* No-op one-argument listeners by kind (24 frame, 25 quiet and typing, 26 connected). */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DefaultFunctions implements Function1 {
    public final int kind;

    public DefaultFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return Unit.INSTANCE;
    }
}
