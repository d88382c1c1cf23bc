package unnamed;

import java.util.Collections;
import java.util.List;

/** The app's own package: the BraidTunnel module, with a lifecycle entry named after it. */
public final class BraidTunnelPackage implements LifecyclePackage {
    private final BraidTunnelModule module = new BraidTunnelModule();

    @Override
    public List<BraidTunnelModule> createModules() {
        return Collections.singletonList(module);
    }
}
