/*
 * Loads one piece of data and reports it to a callback.
 */
package unnamed;

public interface DataFetcher {
    Class getDataClass();

    void loadData(int priority, FetchCallback callback);

    void cancel();
}
