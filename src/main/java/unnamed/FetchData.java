/*
 * What a model loader built: the fetcher that loads the data.
 */
package unnamed;

public final class FetchData {
    public final DataFetcher fetcher;

    public FetchData(DataFetcher fetcher) {
        this.fetcher = fetcher;
    }
}
