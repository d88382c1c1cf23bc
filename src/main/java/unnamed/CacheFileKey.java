/*
 * Disk cache key made of a source key and a signature.
 */
package unnamed;

public final class CacheFileKey implements CacheKey {
    public final CacheKey sourceKey;
    public final CacheKey signature;

    public CacheFileKey(CacheKey sourceKey, CacheKey signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    /**
     * Two keys are equal only when both parts are equal; a CacheKey of any other type never
     * matches.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CacheFileKey)) return false;
        CacheFileKey that = (CacheFileKey) other;
        return sourceKey.equals(that.sourceKey) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        // Combines the same two parts that equals compares, so equal keys hash alike. A null part
        // throws NullPointerException here.
        return 31 * sourceKey.hashCode() + signature.hashCode();
    }
}
