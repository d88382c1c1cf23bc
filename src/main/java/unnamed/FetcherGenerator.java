/*
 * Produces data fetchers one at a time for a load in progress.
 */
package unnamed;

public interface FetcherGenerator {
    /** Starts the next fetcher; false when none is left to start. */
    boolean startNext();

    void cancel();
}
