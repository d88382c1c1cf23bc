/*
 * The link's tasks by kind: 0 says bye (control 0) and closes the link, 1 is the periodic tick, and
 * 2 is the receive loop. The loop decrypts each datagram and drops what fails; the first good one
 * fixes the host's address, turns pings on and sends the view size (control 2) and frame rate
 * (control 5). Then by type: 1 a video fragment [1][frame u32][index u16][count u16][pts u64][0]
 * and data, a frame being the first fragment's header and the data in index order; 2 an ack
 * [2][key u32] dropping queued inputs up to key; 4 a control: 3 pong, 5 the host ended, 6 typing.
 * No datagram for a second makes the link quiet until the next one.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import kotlin.Pair;

public final class LinkTask implements Runnable {
    public final EncryptedUdpClient link;
    public final int kind;

    public LinkTask(EncryptedUdpClient link, int kind) {
        this.link = link;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            link.sendControl(0, null);
            link.enabled = false;
            link.socket.close();
            link.scheduler.shutdown();
        } else if (kind == 1) {
            link.tick();
        } else if (kind == 2) {
            receive();
        }
    }

    private void receive() {
        TransportState state = link.txState;
        byte[] buffer = new byte[65536];
        long frameId = 0;
        long doneId = 0;
        byte[][] parts = null;
        int have = 0;
        link.lastReceiveNanos = System.nanoTime();
        while (link.enabled) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            byte[] plain = null;
            try {
                link.socket.setSoTimeout(250);
                link.socket.receive(packet);
                plain = link.cipher.decrypt(packet.getData(), packet.getLength());
            } catch (SocketTimeoutException e) {
            } catch (IOException e) {
                return; // the socket was closed by kind 0
            }
            long now = System.nanoTime();
            if (plain != null) link.lastReceiveNanos = now;
            boolean quiet = link.serverAddress != null && now - link.lastReceiveNanos > 1000000000L;
            if (quiet != state.quiet) {
                state.quiet = quiet;
                link.onQuiet.invoke(quiet);
            }
            if (plain == null || plain.length == 0) continue;
            if (link.serverAddress == null) {
                link.serverAddress = (InetSocketAddress) packet.getSocketAddress();
                state.pingActive = true;
                link.sendControl(2, ((long) state.width << 16) | state.height);
                link.sendControl(5, (long) state.fps);
            }
            ByteReader in = new ByteReader(1, plain);
            try {
                if (plain[0] == 1) {
                    long id = in.readU32();
                    int index = in.readU16();
                    int count = in.readU16();
                    if (id <= doneId || id < frameId || index >= count) continue;
                    if (id != frameId) {
                        // Frames never completed, or never seen, between the last one and this.
                        long gap = id - Math.max(doneId, frameId) - 1 + (parts != null ? 1 : 0);
                        if (gap > 0) {
                            link.lost += (int) gap;
                            link.post(new RetryAction(link, 0));
                        }
                        frameId = id;
                        parts = new byte[count][];
                        have = 0;
                    }
                    if (parts[index] == null) {
                        parts[index] = plain;
                        have++;
                    }
                    if (have < parts.length) continue;
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    frame.write(parts[0], 0, 18);
                    for (byte[] part : parts) frame.write(part, 18, part.length - 18);
                    byte[] payload = frame.toByteArray();
                    doneId = id;
                    parts = null;
                    if ((payload[18] & 1) == 1 && state.repairing) {
                        state.repairing = false;
                        link.repaired++;
                    }
                    link.pictures++;
                    link.onFrame.invoke(new VideoFrame((int) id, payload));
                } else if (plain[0] == 2) {
                    long key = in.readU32();
                    Pair first = (Pair) link.pendingPackets.firstOrNull();
                    while (first != null && ((Number) first.getFirst()).longValue() <= key) {
                        link.pendingPackets.pollFirst();
                        first = (Pair) link.pendingPackets.firstOrNull();
                    }
                    link.ackCount++;
                    link.lastAckNanos = now;
                } else if (plain[0] == 4) {
                    int type = in.readU8();
                    if (type == 3) {
                        link.roundTrip = (now - link.lastPingNanos) / 1e6;
                    } else if (type == 5) {
                        state.pingActive = false;
                        link.onEnded.invoke();
                        return;
                    } else if (type == 6) {
                        link.onTyping.invoke(in.readU8() != 0);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // a datagram shorter than its type needs is dropped
            }
        }
    }
}
