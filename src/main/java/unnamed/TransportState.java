/* The link's shared state: pings on, the view size and frame rate asked of the host, quiet and repair marks. */
package unnamed;

public final class TransportState {
    public volatile boolean pingActive;
    public volatile int width;
    public volatile int height;
    public volatile int fps;
    public volatile boolean quiet;
    public volatile boolean repairing;
}
