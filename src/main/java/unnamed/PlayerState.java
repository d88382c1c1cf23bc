/*
 * A player's state as reported to listeners.
 */
package unnamed;

public final class PlayerState {
    public int flag;
}
