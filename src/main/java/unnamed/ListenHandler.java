/* Promise-taking bodies of the BraidTunnel functions that take no other argument: they resolve. */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListenHandler implements Function2<Object[], PromiseHandle, Unit> {
    public final int kind;
    public final BraidTunnelModule module;

    public ListenHandler(BraidTunnelModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Unit invoke(Object[] a, PromiseHandle promise) {
        promise.resolve(null);
        return Unit.INSTANCE;
    }
}
