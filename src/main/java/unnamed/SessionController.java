/*
 * A session's controller: its binder stub and current player state.
 */
package unnamed;

public final class SessionController {
    public final Object stub;
    public PlayerState playerState;

    public SessionController(Object stub, PlayerState playerState) {
        this.stub = stub;
        this.playerState = playerState;
    }
}
