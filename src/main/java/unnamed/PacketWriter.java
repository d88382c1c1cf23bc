/* Posted packet actions by kind; kind 17 queues an input packet on the link under the next key and sends the queue. */
package unnamed;

import kotlin.Pair;

public final class PacketWriter implements VoidAction {
    public final int kind;
    public final Object target;
    public final Object value;

    public PacketWriter(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void invoke() {
        if (kind == 17) {
            EncryptedUdpClient link = (EncryptedUdpClient) target;
            link.pendingPackets.addLast(new Pair((long) ++link.sequenceNumber, value));
            link.queuedCount++;
            link.sendPending();
        }
    }
}
