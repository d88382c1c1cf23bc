package unnamed;

import java.util.List;

/** Loads the package list once, when first read. */
public final class PackageLoader {
    public static final List<LifecyclePackage> lazyPackages = PackageFactory.packages();

    private PackageLoader() {
    }
}
