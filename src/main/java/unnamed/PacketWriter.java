/*
 * Minimal stand-in for the screen area's merged lambda; the lead takes that area's version at merge.
 */
package unnamed;

public class PacketWriter {
    public void invoke() {
    }
}
