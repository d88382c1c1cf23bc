/* A finger being tracked: its position, where it went down and when (seconds). */
package unnamed;

public final class Pointer {
    public double x;
    public double y;
    public final double startX;
    public final double startY;
    public final double downAt;

    public Pointer(double x, double y, double startX, double startY, double downAt) {
        this.x = x;
        this.y = y;
        this.startX = startX;
        this.startY = startY;
        this.downAt = downAt;
    }
}
