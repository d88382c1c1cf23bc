/*
 * Runs an AES-GCM encrypted UDP session with a server, driven by repeated calls to tick. Until
 * serverAddress is set, tick only broadcasts discovery frames to fallbackAddresses. Once an
 * address is known, tick flushes queued payloads through sendPending and sends pings while
 * txState.pingActive holds. It also raises onConnected once, more than two seconds after
 * construction, and every second tick sends a feedback frame built from the cipher's received
 * count and the ack, delta and queue counters. Every outgoing frame starts with a type byte and is
 * encrypted and sent by sendEncrypted over one shared DatagramSocket, while post hands listeners
 * to a single-thread scheduler.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class EncryptedUdpClient {
    public volatile boolean enabled;
    public List fallbackAddresses;
    public final PacketCipher cipher;
    /**
     * Carries only the negative part of the received-versus-queued balance from one feedback frame
     * to the next; tick stores min(0, balance) here.
     */
    public long carry;
    public int connectionId;
    public int cycleCount;
    public boolean established;
    public final ArrayQueue pendingPackets;
    /**
     * Long.MAX_VALUE means unset: tick then reports a delta of 0, and it resets this field to that
     * value after every feedback frame.
     */
    public long pendingTime;
    public int queuedCount;
    public final ArrayList<Pair<String, Integer>> places;
    /** Closed, with the scheduler shut down, by LinkTask kind 0, which ScreenView.stop posts. */
    public final DatagramSocket socket;
    public long lastFlushNanos;
    public long lastAckNanos;
    public long lastReceiveNanos;
    public long lastPingNanos;
    public Function1<Boolean, Unit> onConnected;
    public Function1<Boolean, Unit> onQuiet;
    public volatile double roundTrip;
    public Function0<Unit> onEnded;
    public volatile int pictures;
    public Function1<Boolean, Unit> onTyping;
    public Function1<VideoFrame, Unit> onFrame;
    public volatile int lost;
    public volatile InetSocketAddress serverAddress;
    public int timeoutSeconds;
    public long startNanos;
    public int tickCount;
    public long lastReceived;
    public final TransportState txState;
    /**
     * Long.MAX_VALUE means unset; while set, tick adds 3 to it once every 101 feedback frames.
     */
    public long baseTime;
    public int lastQueuedCount;
    public int tokenId;
    public volatile int repaired;
    public int ackCount;
    public int sequenceNumber;
    public final ScheduledExecutorService scheduler;


    /**
     * Any checked exception from Cipher.getInstance or the socket calls is rethrown unchanged
     * through sneakyThrow. Separate encrypt and decrypt Cipher objects are needed because a
     * javax.crypto Cipher holds the state of its current operation.
     */
    public EncryptedUdpClient(byte[] key, ArrayList<Pair<String, Integer>> places) {
        try {
            this.places = places;

            PacketCipher cipher = new PacketCipher();
            cipher.key = new SecretKeySpec(key, "AES");
            cipher.version = 2;
            cipher.channel = 1;
            cipher.replayWindow = new long[64];
            cipher.encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
            this.cipher = cipher;

            DatagramSocket socket = new DatagramSocket();
            // Asks for a 4 MiB (0x400000 = 4,194,304 bytes) receive buffer; the operating system
            // may grant a different size.
            socket.setReceiveBufferSize(0x400000);
            // Sets the IP traffic-class byte carried on outgoing datagrams.
            socket.setTrafficClass(0x88);
            this.socket = socket;

            this.scheduler = Executors.newSingleThreadScheduledExecutor();

            this.txState = new TransportState();
            this.fallbackAddresses = EmptyItems.INSTANCE;

            this.enabled = true;
            this.timeoutSeconds = 60;
            // Long.MAX_VALUE marks baseTime and pendingTime as unset; tick tests for this value
            // before using either.
            this.baseTime = Long.MAX_VALUE;
            this.pendingTime = Long.MAX_VALUE;
            this.pendingPackets = new ArrayQueue();
            // startNanos anchors the two-second delay after which tick marks the session
            // established.
            this.startNanos = System.nanoTime();
            this.onFrame = new DefaultFunctions(24);
            this.onEnded = new DefaultActions(24);
            this.onTyping = new DefaultFunctions(25);
            this.onQuiet = new DefaultFunctions(25);
            this.onConnected = new DefaultFunctions(26);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * All time checks compare System.nanoTime differences, so the call rate only changes the
     * modulo-based cadences: every 2nd, 4th and 10th tick.
     */
    public final void tick() {
        this.tickCount++;
        InetSocketAddress address = this.serverAddress;
        if (address == null) {
            // With no server address, broadcast sends to fallbackAddresses, so discovery goes out
            // every fourth tick; nothing else in tick runs until an address is known.
            if (this.tickCount % 4 == 0) broadcast(1, false);
            return;
        }
        // Flushes queued payloads at most once per 40 ms (40,000,000 ns), measured from the last
        // sendPending call that found something to send.
        if (!this.pendingPackets.isEmpty() && System.nanoTime() - this.lastFlushNanos > 40000000L) {
            sendPending();
        }
        if (this.txState.pingActive) {
            long now = System.nanoTime();
            // Pings (control type 3, no value) are spaced at least 60 ms apart.
            if (now - this.lastPingNanos >= 60000000L) {
                this.lastPingNanos = now;
                sendControl(3, null);
            }
        }
        // established is never cleared here, so onConnected fires with true a single time, on the
        // first tick past 2,000,000,000 ns since startNanos.
        if (!this.established && System.nanoTime() - this.startNanos > 2000000000L) {
            this.established = true;
            this.onConnected.invoke(true);
        }
        if (this.established && this.tickCount % 10 == 0) {
            // With includeRemote true, broadcast targets fallbackAddresses even though a server
            // address is known.
            broadcast(1, true);
        }
        if (this.tickCount % 2 == 0) {
            long balance = this.carry;
            long received = this.cipher.receivedCount;
            // The balance is packets received since the last feedback minus queuedCount, plus any
            // negative carry. Example: carry 0, received 150, last 100, queued 20 gives 30,
            // reported as 30 with carry 0. Queued 70 instead gives -20, reported as 0 and carried
            // as -20 into the next round.
            balance += received - this.lastReceived - this.queuedCount;
            this.lastReceived = received;
            this.queuedCount = 0;
            long surplus = Math.max(0L, balance);
            this.carry = Math.min(0L, balance);
            long pending = this.pendingTime;
            // Age of the pending mark against baseTime, clamped to 0..60000 so it fits the 16-bit
            // field; 0 when nothing is pending.
            long delta = pending == Long.MAX_VALUE ? 0L : RangesKt.coerceIn(pending - this.baseTime, 0L, 60000L);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Builds a 9-byte feedback frame: type 3, then ackCount, the balance capped at 65535,
            // the delta and lastQueuedCount, each as two big-endian bytes.
            // ByteArrayOutputStream.write keeps only the low 8 bits of each int, so bits above 16
            // are dropped.
            stream.write(3);
            int ack = this.ackCount;
            stream.write(ack >> 8);
            stream.write(ack);
            int clamped = (int) Math.min(65535L, surplus);
            stream.write(clamped >> 8);
            stream.write(clamped);
            int intDelta = (int) delta;
            stream.write(intDelta >> 8);
            stream.write(intDelta);
            int lastQueued = this.lastQueuedCount;
            stream.write(lastQueued >> 8);
            stream.write(lastQueued);
            byte[] packet = stream.toByteArray();
            sendEncrypted(packet, address);
            // Counters are reset only after the frame is handed to sendEncrypted, so each frame
            // covers the interval since the previous one.
            this.ackCount = 0;
            this.pendingTime = Long.MAX_VALUE;
            this.lastQueuedCount = 0;
            this.cycleCount++;
            // cycleCount runs from 1 to 101, so baseTime advances by 3 once every 101 feedback
            // frames, and only while it is set.
            if (this.cycleCount > 100) {
                this.cycleCount = 0;
                long base = this.baseTime;
                if (base != Long.MAX_VALUE) {
                    this.baseTime = base + 3L;
                }
            }
        }
    }

    /**
     * Frame: 4, type, then an optional 32-bit value as two big-endian 16-bit halves, dropping bits
     * above 32. Example: 0x12345 gives bytes 00 01 23 45. Does nothing while serverAddress is
     * null.
     */
    public final void sendControl(int type, Long value) {
        InetSocketAddress address = this.serverAddress;
        if (address == null) return;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(4);
        stream.write(type);
        if (value != null) {
            long v = value.longValue();
            int hi = (int) (v >> 16) & 0xFFFF;
            stream.write(hi >> 8);
            stream.write(hi);
            int lo = (int) v & 0xFFFF;
            stream.write(lo >> 8);
            stream.write(lo);
        }
        byte[] packet = stream.toByteArray();
        sendEncrypted(packet, address);
    }

    /**
     * Sends one 8-byte frame to each target: 4, type, connectionId and tokenId as two big-endian
     * bytes each, then the low byte of timeoutSeconds. The frame is encrypted separately for every
     * target.
     */
    public final void broadcast(int type, boolean includeRemote) {
        InetSocketAddress address = this.serverAddress;
        List targets;
        // Only a known server with includeRemote false gets a direct send; every other case,
        // including a null address, goes to fallbackAddresses.
        if (address != null && !includeRemote) targets = CollectionsKt.listOf(address);
        else targets = this.fallbackAddresses;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(4);
        stream.write(type);
        int cid = this.connectionId;
        stream.write(cid >> 8);
        stream.write(cid);
        int tid = this.tokenId;
        stream.write(tid >> 8);
        stream.write(tid);
        stream.write(this.timeoutSeconds);
        byte[] packet = stream.toByteArray();
        Iterator iter = targets.iterator();
        while (iter.hasNext()) {
            InetSocketAddress target = (InetSocketAddress) iter.next();
            sendEncrypted(packet, target);
        }
    }

    /**
     * Encrypts with PacketCipher and sends one datagram; any exception from either step is caught
     * and dropped, so callers never learn that a send failed.
     */
    public final void sendEncrypted(byte[] data, InetSocketAddress target) {
        try {
            byte[] encrypted = this.cipher.encrypt(data);
            this.socket.send(new DatagramPacket(encrypted, encrypted.length, target));
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing once enabled is false. The single-thread scheduler runs posted listeners one at
     * a time in submission order, and a rejected submission is swallowed.
     */
    public final void post(VoidAction listener) {
        if (!this.enabled) return;
        try {
            this.scheduler.execute(new TaskRunnable(7, listener));
        } catch (Exception e) {
        }
    }

    /**
     * Packs the head of pendingPackets into one type-2 frame: the first entry's key as a 32-bit
     * value, a count byte, then each payload prefixed by its length in two big-endian bytes.
     * Entries are read here but not removed.
     */
    public final void sendPending() {
        InetSocketAddress address = this.serverAddress;
        if (address == null) return;
        Pair first = (Pair) this.pendingPackets.firstOrNull();
        if (first == null) return;
        this.lastFlushNanos = System.nanoTime();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Iterator iter = this.pendingPackets.iterator();
        int count = 0;
        while (iter.hasNext()) {
            Pair pair = (Pair) iter.next();
            // Stops at 40 entries, or when the next payload would bring the body to 1000 bytes or
            // more; the check leaves out the length bytes. Example: three 300-byte payloads fit
            // (body 302, 604, 906) and a fourth is left out. A first payload of 1000 bytes or more
            // yields count 0 and no body.
            if (count >= 40) break;
            int position = stream.size();
            byte[] data = (byte[]) pair.getSecond();
            if (position + data.length >= 1000) break;
            stream.write(data.length >> 8);
            stream.write(data.length);
            stream.write(data, 0, data.length);
            count++;
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(2);
        // Only the first entry's key goes into the frame; keys of the later batched entries are
        // not sent.
        long value = ((Number) first.getFirst()).longValue();
        int hi = (int) (value >> 16) & 0xFFFF;
        packet.write(hi >> 8);
        packet.write(hi);
        int lo = (int) value & 0xFFFF;
        packet.write(lo >> 8);
        packet.write(lo);
        packet.write(count);
        byte[] body = stream.toByteArray();
        packet.write(body, 0, body.length);
        byte[] message = packet.toByteArray();
        sendEncrypted(message, address);
    }

    // Rethrows checked exceptions from the socket and cipher setup without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
