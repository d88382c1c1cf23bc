/*
 * Tests DataCacheFetcher, which goes through a list of cache keys, looks each one up in the disk
 * cache together with the settings' signature, and hands a hit to the first model loader that
 * builds fetch data for it. The fixture has two keys of which only k2 is cached, two loaders of
 * which the first yields nothing, a fetcher that delivers the file at once, and a callback that
 * records every fetched or failed report in events. The tests check the reported source, data,
 * fetcher, origin and key, that a second startNext finds nothing more, that cancel and a failure
 * pass through, and that a missing load path starts nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DataCacheFetcherTest {
    /**
     * Three distinct keys: two to look up and one used as the signature.
     */
    final CacheKey k1 = new CacheKey() {}, k2 = new CacheKey() {}, sig = new CacheKey() {};
    final File file = new File("k2.cache");
    final List<Object> events = new ArrayList<>();
    /**
     * getLoadPath reads this field on each call, so a test can set it to null before calling
     * startNext.
     */
    Object loadPath = "path";

    final DataFetcher fetcher = new DataFetcher() {
        @Override public Class getDataClass() { return File.class; }
        // The file is delivered inside loadData, so onFetched is recorded before startNext
        // returns.
        @Override public void loadData(int priority, FetchCallback cb) { cb.onDataReady(file); }
        @Override public void cancel() { events.add("cancel"); }
    };

    // Only k2 is in the disk cache; the first loader builds nothing, the second the fetcher.
    DataCacheFetcher generator() {
        DecodeSettings s = new DecodeSettings();
        s.signature = sig;
        // Only a key built from k2 and the signature finds the file, so k1 misses.
        s.diskCacheSource = () -> key -> key.equals(new CacheFileKey(k2, sig)) ? file : null;
        s.registrySource = () -> new DecodeSettings.LoaderRegistry() {
            @Override public List getLoaders(File f) {
                // The first loader returns null, so the generator must move on to the second,
                // whose fetch data wraps the fetcher.
                return Arrays.<ModelLoaderEntry>asList((m, w, h, o) -> null, (m, w, h, o) -> new FetchData(fetcher));
            }
            @Override public Object getLoadPath(Class c) { return loadPath; }
        };
        return new DataCacheFetcher(Arrays.asList(k1, k2), s, new FetcherCallback() {
            @Override public void onFetched(CacheKey src, Object data, DataFetcher f, DataOrigin o, CacheKey key) {
                events.add(Arrays.asList(src, data, f, o, key));
            }
            @Override public void onFetchFailed(CacheKey src, Exception e, DataFetcher f, DataOrigin o) {
                events.add(Arrays.asList(src, e, f, o));
            }
        });
    }

    @Test public void cacheHitIsHandedOnWithItsOriginAfterMisses() {
        DataCacheFetcher g = generator();
        // startNext passes over k1, finds k2 and reports once, with origin DATA_DISK_CACHE and k2
        // as both source and key.
        assertTrue(g.startNext());
        assertEquals(Arrays.asList(Arrays.asList(k2, file, fetcher, DataOrigin.DATA_DISK_CACHE, k2)), events);
        // A second call has no keys left to try.
        assertFalse(g.startNext());
        events.clear();
        g.cancel();
        Exception e = new Exception("x");
        // After cancel reaches the fetcher, onLoadFailed reports the error with the same source,
        // fetcher and origin.
        g.onLoadFailed(e);
        assertEquals(Arrays.asList("cancel", Arrays.asList(k2, e, fetcher, DataOrigin.DATA_DISK_CACHE)), events);
    }

    @Test public void noLoadPathStartsNothing() {
        // With no load path for the cached file's data class, startNext returns false.
        loadPath = null;
        assertFalse(generator().startNext());
    }
}
