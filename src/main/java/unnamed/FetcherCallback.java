/*
 * Receives what a fetcher generator fetched, with the key and origin of the data.
 */
package unnamed;

public interface FetcherCallback {
    void onFetched(CacheKey sourceKey, Object data, DataFetcher fetcher, DataOrigin origin, CacheKey attemptedKey);

    void onFetchFailed(CacheKey sourceKey, Exception e, DataFetcher fetcher, DataOrigin origin);
}
