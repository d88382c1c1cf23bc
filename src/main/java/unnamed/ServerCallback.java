/* Sends a tunnel event to JS: kind 0 onConnection {port, connection}, kind 1 onData {connection, data}. */
package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class serves both event shapes: kind 0 treats (a, b) as port and connection, any other kind
 * as connection and data.
 */
public final class ServerCallback implements Function2<Object, Object, Unit> {
    public final int kind;
    public final BraidTunnelModule module;

    public ServerCallback(BraidTunnelModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Unit invoke(Object a, Object b) {
        // Map.of rejects null keys and values, so a null argument throws NullPointerException
        // before any event is sent.
        if (kind == 0) {
            module.sendEvent("onConnection", Map.of("port", a, "connection", b));
        } else {
            module.sendEvent("onData", Map.of("connection", a, "data", b));
        }
        return Unit.INSTANCE;
    }
}
