// Stand-in for the remote-desktop host: speaks the screen link's encrypted UDP protocol on 127.0.0.1, streams frames it encodes from its own picture and records the input it receives.
package remotehost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.PacketCipher;

/**
 * The picture is a luma plane of width x height. A key frame (flags 1) carries the size, two parameter
 * units and the whole plane; a delta frame (flags 0) carries the plane XOR the one before. Frames go
 * out in 1200-byte fragments. Controls seen are queued as text ("hello", "size WxH", "fps N",
 * "keyframe", "bye"), input payloads once each in key order (and printed); hellos, pings and input
 * batches are answered.
 */
public final class ScreenHost {
    public final int width;
    public final int height;
    public final DatagramSocket socket;
    public final BlockingQueue<String> controls = new LinkedBlockingQueue<>();
    public final BlockingQueue<byte[]> inputs = new LinkedBlockingQueue<>();
    /** While set, the host neither answers nor records anything. */
    public volatile boolean paused;
    private final PacketCipher cipher = new PacketCipher();
    private volatile InetSocketAddress client;
    private long nextKey = 1;
    private int frameId;
    private int time;
    private byte[] previous;

    public ScreenHost(byte[] key, int width, int height) throws Exception {
        this.width = width;
        this.height = height;
        cipher.key = new SecretKeySpec(key, "AES");
        cipher.version = 2;
        cipher.channel = 2;
        cipher.replayWindow = new long[64];
        cipher.encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "screen.host");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            byte[] m = cipher.decrypt(packet.getData(), packet.getLength());
            if (m == null || paused) continue;
            client = (InetSocketAddress) packet.getSocketAddress();
            ByteBuffer in = ByteBuffer.wrap(m);
            int type = in.get();
            if (type == 4) {
                int control = in.get();
                long value = in.remaining() == 4 ? in.getInt() & 0xFFFFFFFFL : 0;
                if (control == 1) {
                    controls.add("hello");
                    send(new byte[] {4, 1});
                } else if (control == 3) {
                    send(new byte[] {4, 3});
                } else if (control == 2) {
                    controls.add("size " + (value >> 16) + "x" + (value & 0xFFFF));
                } else if (control == 5) {
                    controls.add("fps " + value);
                } else if (control == 7) {
                    controls.add("keyframe");
                    sendFrame(true, -1);
                } else if (control == 0) {
                    controls.add("bye");
                }
            } else if (type == 2) {
                long first = in.getInt() & 0xFFFFFFFFL;
                int count = in.get() & 0xFF;
                for (int i = 0; i < count; i++) {
                    byte[] entry = new byte[in.getShort() & 0xFFFF];
                    in.get(entry);
                    if (first + i != nextKey) continue;
                    nextKey++;
                    inputs.add(entry);
                    System.out.println("host input " + Arrays.toString(entry));
                }
                send(ByteBuffer.allocate(5).put((byte) 2).putInt((int) (nextKey - 1)).array());
            }
        }
    }

    /** Encrypts and sends one datagram to the client; returns it as it went on the wire, null if it could not go. */
    public synchronized byte[] send(byte[] plain) {
        InetSocketAddress to = client;
        if (to == null) return null;
        try {
            byte[] wire = cipher.encrypt(plain);
            socket.send(new DatagramPacket(wire, wire.length, to));
            return wire;
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends a datagram as given, such as an earlier one again or a forged one. */
    public void sendRaw(byte[] wire) throws IOException {
        socket.send(new DatagramPacket(wire, wire.length, client));
    }

    /** Moves the picture on and sends it; a key frame first and when asked, fragment drop (if >= 0) left out. */
    public synchronized void sendFrame(boolean key, int drop) {
        time++;
        byte[] plane = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) plane[y * width + x] = (byte) (x * 3 + y * 5 + time * 7);
        }
        key |= previous == null;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(key ? 1 : 0);
        if (key) {
            byte[] sps = {0x67, (byte) (width >> 8), (byte) width, (byte) (height >> 8), (byte) height};
            body.writeBytes(new byte[] {(byte) (width >> 8), (byte) width, (byte) (height >> 8), (byte) height, 2});
            body.writeBytes(new byte[] {0, (byte) sps.length});
            body.writeBytes(sps);
            body.writeBytes(new byte[] {0, 2, 0x68, 0});
        }
        byte[] unit = new byte[plane.length + 1];
        unit[0] = (byte) (key ? 0x65 : 0x41);
        for (int i = 0; i < plane.length; i++) unit[i + 1] = (byte) (key ? plane[i] : plane[i] ^ previous[i]);
        body.writeBytes(ByteBuffer.allocate(4).putInt(unit.length).array());
        body.writeBytes(unit);
        previous = plane;
        byte[] data = body.toByteArray();
        int count = (data.length + 1199) / 1200;
        frameId++;
        for (int i = 0; i < count; i++) {
            if (i == drop) continue;
            int from = i * 1200;
            int to = Math.min(data.length, from + 1200);
            ByteBuffer fragment = ByteBuffer.allocate(18 + to - from);
            fragment.put((byte) 1).putInt(frameId).putShort((short) i).putShort((short) count)
                    .putLong(System.nanoTime() / 1000).put((byte) 0).put(data, from, to - from);
            send(fragment.array());
        }
    }

    public byte[] sendTyping(boolean typing) {
        return send(new byte[] {4, 6, (byte) (typing ? 1 : 0)});
    }

    /** The host stops: it says the link ended and closes its socket. */
    public void end() {
        send(new byte[] {4, 5});
        socket.close();
    }
}
