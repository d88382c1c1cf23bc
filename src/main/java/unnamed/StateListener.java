/*
 * Told when a player flag changes.
 */
package unnamed;

public interface StateListener {
    void onFlagChanged(int flag, boolean enabled);
}
