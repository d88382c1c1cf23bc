/* A no-argument callback; kind 5 stops every tunnel of its BraidTunnelModule (on module destroy). */
package unnamed;

public final class Callback {
    public final int kind;
    public final Object owner;

    public Callback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void call() {
        if (kind == 5) {
            ((BraidTunnelModule) owner).getServer().stopAll();
        }
    }
}
