/*
 * Settings of one load: cache signature, disk cache, loader registry, target size, options and
 * priority.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class DecodeSettings {
    public CacheKey signature;
    public DiskCacheSource diskCacheSource;
    public RegistrySource registrySource;
    public int width;
    public int height;
    public Object loadOptions;
    public int priority;

    /** The registry's load path for the data class, or null when it has none. */
    public Object findLoadPath(Class dataClass) {
        return registrySource.registry().getLoadPath(dataClass);
    }

    public interface DiskCacheSource {
        DiskCache diskCache();
    }

    public interface DiskCache {
        File get(CacheKey key);
    }

    public interface RegistrySource {
        LoaderRegistry registry();
    }

    public interface LoaderRegistry {
        List getLoaders(File file);

        Object getLoadPath(Class dataClass);
    }
}
