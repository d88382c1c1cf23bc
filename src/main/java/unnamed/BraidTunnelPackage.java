package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** The app's own package: the BraidTunnel module, with a lifecycle entry named after it. */
public final class BraidTunnelPackage implements LifecyclePackage {
    @Override
    public List<LifecycleEntry> createListeners(Context context) {
        String name = new BraidTunnelModule().definition().getName();
        return Collections.singletonList(() -> name);
    }
}
