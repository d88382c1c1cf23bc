/* Posted when decoding fails or a frame is lost; kind 0 asks the host for a key frame (control 7), and the next key frame counts as repaired. */
package unnamed;

public final class RetryAction implements VoidAction {
    public final EncryptedUdpClient link;
    public final int kind;

    public RetryAction(EncryptedUdpClient link, int kind) {
        this.link = link;
        this.kind = kind;
    }

    @Override
    public void invoke() {
        if (kind == 0) {
            link.txState.repairing = true;
            link.sendControl(7, null);
        }
    }
}
