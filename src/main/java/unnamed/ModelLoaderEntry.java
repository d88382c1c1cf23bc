/*
 * Model loader that builds fetch data for a cache file, or null when it cannot handle it.
 */
package unnamed;

import java.io.File;

public interface ModelLoaderEntry {
    FetchData build(File file, int width, int height, Object options);
}
