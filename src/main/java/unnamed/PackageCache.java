package unnamed;

import java.util.List;

/** The lifecycle listeners, built from every package once and then reused. */
public final class PackageCache {
    public static List<LifecycleEntry> listeners;

    private PackageCache() {
    }
}
