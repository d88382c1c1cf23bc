/*
 * Returns the flags it is given, unchanged.
 */
package unnamed;

public final class ChangedFlags {
    public static int update(int flags) {
        return flags;
    }
}
