/* Sends a one-value module event to JS; kind 17 is onClose {connection}. */
package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Handler implements Function1<Object, Unit> {
    /**
     * Chooses which event invoke sends; only kind 17 does anything.
     */
    public final int kind;
    public final BraidTunnelModule module;

    public Handler(int kind, BraidTunnelModule module) {
        this.kind = kind;
        this.module = module;
    }

    /**
     * Every kind other than 17 ignores the argument and just returns Unit.
     */
    @Override
    public Unit invoke(Object a) {
        if (kind == 17) {
            module.sendEvent("onClose", Map.of("connection", a));
        }
        return Unit.INSTANCE;
    }
}
