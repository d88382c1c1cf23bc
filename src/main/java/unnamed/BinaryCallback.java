/* TouchGestureEncoder's default point mapper (kind 16): x and y are taken as picture fractions already. */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class BinaryCallback implements Function2 {
    public final int kind;

    public BinaryCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object x, Object y) {
        return new Pair(x, y);
    }
}
