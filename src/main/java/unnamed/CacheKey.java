/*
 * Key of an entry in the data cache.
 */
package unnamed;

public interface CacheKey {
}
