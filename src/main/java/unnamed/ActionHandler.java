/*
 * Bodies of the BraidTunnel JS functions, chosen by kind: 0 stop(port), 1 listen(port),
 * 2 write(connection, data), 3 close(connection).
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each instance runs the one body its kind fixes. Arguments arrive as an array and are cast to
 * Integer or String, so a value of another type raises ClassCastException.
 */
public final class ActionHandler implements Function1<Object[], Object> {
    public final int kind;
    public final BraidTunnelModule module;

    public ActionHandler(BraidTunnelModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Object invoke(Object[] a) {
        // The server is fetched from the module on every call, so the handler always uses the
        // module's current server.
        TunnelServer server = module.getServer();
        switch (kind) {
            case 0:
                server.stop((Integer) a[0]);
                return Unit.INSTANCE;
            case 1:
                return server.listen((Integer) a[0]);
            case 2:
                server.write((String) a[0], (String) a[1]);
                return Unit.INSTANCE;
            // Any kind other than 0, 1 or 2 lands here and closes a connection.
            default:
                server.close((String) a[0]);
                return Unit.INSTANCE;
        }
    }
}
