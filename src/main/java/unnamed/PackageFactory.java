package unnamed;

import java.util.Arrays;
import java.util.List;

/** The app's package list: its own modules' packages. */
public final class PackageFactory {
    private PackageFactory() {
    }

    public static List<LifecyclePackage> packages() {
        return Arrays.asList(new BraidTunnelPackage(), new ScreenPackage());
    }
}
