/*
 * Tests ScreenView inside a plain Robolectric activity, connected over loopback to a ScreenHost,
 * together with PacketCipher and ByteReader. Before each test, connect lays the view out at
 * 300x300, sends a session with key, place and fps, waits for the size and fps controls, and has
 * the host send two frames until two pictures are shown. The tests then push touches, keyboard
 * input and host events through the view and read back the host's queues of controls and inputs,
 * comparing each input packet as lowercase hex. A paused Choreographer and a registered video/avc
 * decoder that copies input to output keep drawing and decoding under the test's control, and
 * await turns the main looper until a condition holds or six seconds pass.
 */
package com.veldevan.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaCodec;

import remotehost.ScreenHost;
import unnamed.AppContext;
import unnamed.ByteReader;
import unnamed.PacketCipher;

/** ScreenView in an activity against the stand-in host on 127.0.0.1 (host picture 64x48, view 300x300). */
@RunWith(RobolectricTestRunner.class)
public class ScreenViewTest {
    /**
     * The same key goes to the host and, in base64, into the session; the cipher test also builds
     * its PacketCiphers from it.
     */
    private static final byte[] KEY = new byte[16];
    /**
     * The event listener writes this list and the test thread reads it, so both lock on states;
     * typing shares that lock.
     */
    private final List<String> states = new ArrayList<>();
    private final List<Object> typing = new ArrayList<>();
    private ScreenHost host;
    private ScreenView view;
    private Activity activity;

    @Before
    public void connect() throws Exception {
        // With the Choreographer paused and a 16 ms frame delay, frame callbacks run only as
        // idle() advances the main looper's clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The codec's transform copies each input buffer to its output, so frames decode without a
        // real codec; 1 << 20 bytes sizes its input and output buffers.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        host = new ScreenHost(KEY, 64, 48);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext context = new AppContext(activity);
        context.setListener((source, name, body) -> {
            synchronized (states) {
                if (name.equals("onState")) states.add((String) body.get("state"));
                if (name.equals("onTyping")) typing.add(body.get("typing"));
            }
            return Unit.INSTANCE;
        });
        view = new ScreenView(activity, context);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        // Layout runs on looper turns, and the size control expected below depends on it.
        await(() -> view.getWidth() == 300);
        Map<String, Object> session = new HashMap<>();
        session.put("key", Base64.encodeToString(KEY, Base64.NO_WRAP));
        session.put("places", Arrays.asList("127.0.0.1|" + host.port()));
        // This fps value is what makes the host receive the "fps 30" control.
        session.put("fps", 30);
        view.setSession(session);
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        expect("size 300x300");
        expect("fps 30");
        host.sendFrame(true, -1);
        host.sendFrame(false, -1);
        // Waiting for both the showing state and a pictures count of exactly 2 means each test
        // starts with both frames shown.
        await(() -> state("showing") && view.stats().get("pictures").equals(2));
    }

    @After
    public void close() {
        // The codec registered in connect is cleared so that the next connect registers it again
        // from scratch.
        view.stop();
        host.socket.close();
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void connectShowsHostPictureAndStatsMove() throws Exception {
        // Fitted to the host's 64x48: 300x225, centered.
        SurfaceView picture = (SurfaceView) view.getChildAt(0);
        // Fitting 64x48 into 300x300 keeps its 4:3 shape: 300 * 48 / 64 = 225 high, and (300 -
        // 225) / 2 = 37.5 puts the top at 37.
        await(() -> picture.getHeight() == 225);
        assertEquals(37, picture.getTop());
        // stats returns roundTrip as a Double, and the wait lasts until it has been measured.
        await(() -> state("connected") && (Double) view.stats().get("roundTrip") > 0);
        // A null session ends the connection, so the host gets bye; setup sent no input packets,
        // so poll finds the input queue empty.
        view.setSession(null);
        expect("bye");
        assertNull(host.inputs.poll());
    }

    @Test
    public void touchesReachHostAsEncodedPackets() throws Exception {
        // gesturesAreToldApart runs without setMode and gets relative pointer moves instead of
        // these tap packets.
        view.setMode("direct");
        tap();
        tap();
        // Two taps give six packets, three per tap; the second tap differs from the first only in
        // the fourth byte of its last two packets.
        assertInputs("0180008000", "0300010100", "0300000100", "0180008000", "0300010200", "0300000200");
        // long press: after the hold the drag starts with button down, and ends when the finger lifts
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        // Real time passes for the hold, and the two packets are read while the finger is still
        // down.
        Thread.sleep(350);
        assertInputs("0180008000", "0300010100");
        touch(MotionEvent.ACTION_UP, 150, 150);
        // Lifting after the hold sends only the release packet, not the packets of another tap.
        assertInputs("0300000100");
    }

    @Test
    public void gesturesAreToldApart() throws Exception {
        // relative move: past slop, the pointer moves by the accelerated delta (30 dp * 0.45 * 8 = 108)
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 100);
        touch(MotionEvent.ACTION_UP, 130, 100);
        assertInputs("02006c0000");
        // two-finger scroll, then a fast lift flings until a new finger stops it
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // (1 << 8) puts pointer index 1 into the action, so the second pointer is the one going
        // down or up.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 120, 200, 120);
        touch(MotionEvent.ACTION_MOVE, 100, 140, 200, 140);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 140, 200, 140);
        // Both moves shift both fingers 20 px; the lift ends with a packet ending 04 and then the
        // fling start ending 09.
        assertInputs("0400000050" + "01", "0400000050" + "02", "0400000050" + "02", "0400000050" + "02",
            "0400000000" + "04", "0400000000" + "09");
        // After 50 ms the fling is running; any number of packets ending 0a may arrive, so the
        // loop drains them until the stop packet ending 0b.
        Thread.sleep(50);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 140, 200, 140);
        String next = input();
        while (next.endsWith("0a")) next = input();
        assertEquals("0400000000" + "0b", next);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 140, 200, 140);
        touch(MotionEvent.ACTION_UP, 100, 140);
        // pinch zooms locally and sends nothing
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 240, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 280, 100);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 100, 280, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // The fingers spread from 100 to 180 px apart; the scale of the picture view, the first
        // child, must rise above 1.2.
        assertTrue(view.getChildAt(0).getScaleX() > 1.2f);
        // a slow two-finger scroll (2 dp in 50 ms, both fingers in one event) lifts without a fling
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 200, 100);
        Thread.sleep(100);
        touch(MotionEvent.ACTION_MOVE, 100, 120, 200, 120);
        Thread.sleep(50);
        // The last move is only 2 px, 50 ms after the one before, too slow for a fling, so the
        // lift ends with 04 and no 09 follows.
        touch(MotionEvent.ACTION_MOVE, 100, 122, 200, 122);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 122, 200, 122);
        touch(MotionEvent.ACTION_UP, 100, 122);
        // These are the first packets since the fling stopped, so the lifts after it and the whole
        // pinch sent nothing.
        assertInputs("0400000050" + "01", "0400000050" + "02", "0400000008" + "02", "0400000008" + "02",
            "0400000000" + "04");
        // ...so the next input is the key, not a fling's start (09)
        view.key(53, 0);
        assertInputs("0500350100", "0500350000");
    }

    @Test
    public void keyboardTextReachesHost() throws Exception {
        // The connection works as the soft keyboard would use it, and each call below adds packets
        // to the host's input queue.
        InputConnection connection = view.onCreateInputConnection(new EditorInfo());
        connection.commitText("hi", 1);
        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        connection.deleteSurroundingText(1, 0);
        // commitText sends one packet, 06 followed by the ASCII bytes 68 69 of hi; Enter and
        // deleteSurroundingText each send a key down and a key up.
        assertInputs("066869", "0500240100", "0500240000", "0500330100", "0500330000");
        // a 301-byte text packet keeps its whole length in the batch
        connection.commitText("a".repeat(300), 1);
        assertInputs("06" + "61".repeat(300));
    }

    @Test
    public void resizeQuietLossRetryAndEndReachView() throws Exception {
        view.getLayoutParams().height = 200;
        view.requestLayout();
        expect("size 300x200");
        // a frame missing a fragment is lost; the view asks for a key frame, which repairs
        host.sendFrame(false, 0);
        host.sendFrame(false, -1);
        expect("keyframe");
        // lost and repaired must each be exactly 1: one incomplete frame, then one repair after
        // the keyframe request.
        await(() -> view.stats().get("lost").equals(1) && view.stats().get("repaired").equals(1));
        // Once the host is paused, the quiet state must arrive within await's six seconds.
        host.paused = true;
        await(() -> state("quiet"));
        host.paused = false;
        // Clearing under the lock means the next await sees only the showing that follows the
        // resume, not the one from connect.
        synchronized (states) {
            states.clear();
        }
        await(() -> state("showing"));
        host.end();
        await(() -> state("ended"));
    }

    @Test
    public void badTagAndReplayedCounterAreDropped() throws Exception {
        // The bytes sendTyping returns are kept so they can be sent again below as a replay.
        byte[] typed = host.sendTyping(true);
        await(() -> typingCount() == 1);
        host.sendTyping(false);
        await(() -> typingCount() == 2);
        // Sending the same bytes again reuses a counter the view has already accepted, so it must
        // be dropped.
        host.sendRaw(typed);
        byte[] forged = typed.clone();
        forged[8]++; // a fresh counter, but the tag no longer matches
        host.sendRaw(forged);
        // Once this valid packet's event makes the count 3, and after another 100 ms, any bad
        // packet that got through would already be in the list.
        host.sendTyping(false);
        await(() -> typingCount() == 3);
        Thread.sleep(100);
        // Exactly three events, in send order: the replay and the forged packet added none.
        assertEquals(Arrays.asList(true, false, false), new ArrayList<>(typing));
    }

    @Test
    public void cipherKeepsA64CounterReplayWindow() throws Exception {
        // Both ciphers share key and version but differ in channel, which is why the sender
        // rejects its own packets below.
        PacketCipher sender = cipher(1);
        PacketCipher receiver = cipher(2);
        List<byte[]> sent = new ArrayList<>();
        // One counter per encrypt, starting at 1, so sent.get(i) carries counter i + 1.
        for (int i = 1; i <= 70; i++) sent.add(sender.encrypt(new byte[] {(byte) i}));
        // Accepting counter 70 first moves the window's top to 70; with 64 slots below it, counter
        // 5 lies behind and 10 inside.
        assertEquals(70, receiver.decrypt(sent.get(69), sent.get(69).length)[0]);
        assertNull(receiver.decrypt(sent.get(4), sent.get(4).length)); // counter 5 is behind the window
        assertEquals(10, receiver.decrypt(sent.get(9), sent.get(9).length)[0]); // late but inside it
        assertNull(receiver.decrypt(sent.get(9), sent.get(9).length)); // seen
        assertNull(sender.decrypt(sent.get(20), sent.get(20).length)); // own channel
        // Only counters 70 and 10 were accepted, so rejected packets are not counted.
        assertEquals(2, receiver.receivedCount);
    }

    @Test
    public void byteReaderReadsUnsignedBigEndian() {
        // The reader starts at offset 1, past the 9, and reads big-endian unsigned: ff = 255, fffe
        // = 65534, ffffffff = 4294967295, leaving pos at 8 with one byte (7) left, so reading 2
        // throws.
        ByteReader reader = new ByteReader(1, new byte[] {9, (byte) 0xff, (byte) 0xff, (byte) 0xfe, -1, -1, -1, -1, 7});
        assertEquals(255, reader.readU8());
        assertEquals(65534, reader.readU16());
        assertEquals(4294967295L, reader.readU32());
        assertEquals(8, reader.pos);
        assertThrows(IndexOutOfBoundsException.class, () -> reader.readBytes(2));
    }

    /**
     * Fills a PacketCipher's fields directly: a fresh 64-entry replay window and separate AES/GCM
     * ciphers for the encrypt and decrypt directions.
     */
    private static PacketCipher cipher(int channel) throws Exception {
        PacketCipher c = new PacketCipher();
        c.key = new SecretKeySpec(KEY, "AES");
        c.version = 2;
        c.channel = channel;
        c.replayWindow = new long[64];
        c.encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        c.decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        return c;
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
    }

    /**
     * xy holds x,y pairs, one per pointer with ids 0, 1 and so on; the event has time 0 and goes
     * straight to onTouchEvent without view dispatch.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Reads under the lock because the listener adds to states from the thread that delivers
     * events.
     */
    private boolean state(String s) {
        synchronized (states) {
            return states.contains(s);
        }
    }

    private int typingCount() {
        synchronized (states) {
            return typing.size();
        }
    }

    /**
     * Discards controls until one equals control, so hello and others before it are skipped; each
     * wait is bounded by await's six seconds.
     */
    private void expect(String control) throws Exception {
        while (!next(host.controls).equals(control)) { }
    }

    /**
     * Formats the next input packet as two lowercase hex digits per byte, e.g. bytes 0x06 0x68
     * 0x69 become "066869".
     */
    private String input() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : next(host.inputs)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private void assertInputs(String... expected) throws Exception {
        for (String e : expected) assertEquals(e, input());
    }

    /**
     * Waiting through await instead of blocking in take keeps the main looper turning while the
     * host's queue fills.
     */
    private <T> T next(BlockingQueue<T> queue) throws Exception {
        await(() -> !queue.isEmpty());
        return queue.poll();
    }

    /**
     * Advances the paused main looper's clock by 10 ms, running due callbacks and frames, then
     * sleeps 10 ms of real time for work on other threads.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    /**
     * ScreenModuleTest calls this too; it checks the condition before each idle step and fails
     * after six seconds of wall time.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
        }
    }
}
