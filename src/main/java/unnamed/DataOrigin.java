/*
 * Where fetched data came from.
 */
package unnamed;

public enum DataOrigin {
    DATA_DISK_CACHE
}
