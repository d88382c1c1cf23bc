/*
 * Looks up cached data on disk for a list of source keys and starts loading the first hit.
 * startNext walks the keys in order and builds a CacheFileKey from each key and the signature. For
 * the first cache file found, it tries the registry's model loaders until one yields a fetcher
 * whose data class has a load path. That fetcher reports back through onDataReady or onLoadFailed,
 * which forward to the callback tagged DATA_DISK_CACHE.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class DataCacheFetcher implements FetcherGenerator, FetchCallback {
    public CacheKey currentKey;
    public final List keys;
    public final DecodeSettings options;
    public final FetcherCallback callback;
    /**
     * Starts at -1 so the first increment selects key 0.
     */
    public int sourceIndex = -1;
    public List modelLoaders;
    public int modelLoaderIndex;
    public volatile FetchData loadData;
    public File cacheFile;

    public DataCacheFetcher(List keys, DecodeSettings options, FetcherCallback callback) {
        this.keys = keys;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public final void onDataReady(Object result) {
        this.callback.onFetched(this.currentKey, result, this.loadData.fetcher, DataOrigin.DATA_DISK_CACHE, this.currentKey);
    }

    @Override
    public final boolean startNext() {
        boolean started = false;
        while (true) {
            List loaders = this.modelLoaders;
            // No loaders yet, or all of them tried: advance to the next key. Keys with no cache
            // file are skipped and the loop continues.
            if (loaders == null || this.modelLoaderIndex >= loaders.size()) {
                this.sourceIndex++;
                if (this.sourceIndex >= this.keys.size()) {
                    return false;
                }
                CacheKey sourceKey = (CacheKey) this.keys.get(this.sourceIndex);
                CacheFileKey cacheFileKey = new CacheFileKey(sourceKey, this.options.signature);
                this.cacheFile = this.options.diskCacheSource.diskCache().get(cacheFileKey);
                if (this.cacheFile != null) {
                    this.currentKey = sourceKey;
                    this.modelLoaders = this.options.registrySource.registry().getLoaders(this.cacheFile);
                    this.modelLoaderIndex = 0;
                }
            } else {
                this.loadData = null;
                // Tries the remaining loaders in order. A false result leaves the index at the end
                // of the list, so a later call moves on to the next key.
                while (!started && this.modelLoaderIndex < this.modelLoaders.size()) {
                    ModelLoaderEntry loader = (ModelLoaderEntry) this.modelLoaders.get(this.modelLoaderIndex++);
                    this.loadData = loader.build(this.cacheFile, this.options.width, this.options.height, this.options.loadOptions);
                    if (this.loadData != null && this.options.findLoadPath(this.loadData.fetcher.getDataClass()) != null) {
                        this.loadData.fetcher.loadData(this.options.priority, this);
                        started = true;
                    }
                }
                return started;
            }
        }
    }

    @Override
    public final void cancel() {
        // Reads the volatile field once, so the null check and the cancel use the same value.
        FetchData data = this.loadData;
        if (data != null) data.fetcher.cancel();
    }

    @Override
    public final void onLoadFailed(Exception e) {
        this.callback.onFetchFailed(this.currentKey, e, this.loadData.fetcher, DataOrigin.DATA_DISK_CACHE);
    }
}
