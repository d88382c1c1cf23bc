/* Posted on a view size change: asks the host for pictures of the new size (control 2, width and height as 16 bits each). */
package unnamed;

public final class LinkResize implements VoidAction {
    public final EncryptedUdpClient link;
    public final int width;
    public final int height;

    public LinkResize(EncryptedUdpClient link, int width, int height) {
        this.link = link;
        this.width = width;
        this.height = height;
    }

    @Override
    public void invoke() {
        link.txState.width = width;
        link.txState.height = height;
        link.sendControl(2, ((long) width << 16) | height);
    }
}
