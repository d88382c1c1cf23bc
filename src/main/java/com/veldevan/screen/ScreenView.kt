/*
 * Shows a remote video stream in a child SurfaceView that is fitted and centered, and turns
 * touches, hardware keys and soft-keyboard text into packets posted on an EncryptedUdpClient. A
 * link starts only when the surface exists, a session with a key and places is set, and the view
 * has width; setSession, size changes and the surface callbacks drive start and stop. Each
 * incoming frame is parsed in the link's onFrame callback, reframed with start codes and fed to a
 * MediaCodec that renders only its newest output, and stream size changes refit the picture on the
 * main thread. Touches pass through a TouchGestureEncoder state machine, with a Choreographer beat
 * for long press and fling. Local pinch zoom and pan only transform the SurfaceView, and toPicture
 * undoes them when it maps touches to picture fractions.
 */
package com.veldevan.screen

import android.content.Context
import android.graphics.Color
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.text.InputType
import android.view.Choreographer
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import unnamed.AppContext
import unnamed.ByteReader
import unnamed.Decoder
import unnamed.EncryptedUdpClient
import unnamed.InputConnectionImpl
import unnamed.LinkResize
import unnamed.LinkSetup
import unnamed.LinkTask
import unnamed.PacketWriter
import unnamed.Pointer
import unnamed.PropertyDelegates
import unnamed.RetryAction
import unnamed.TouchGestureEncoder
import unnamed.TouchState
import unnamed.ViewBase
import java.io.ByteArrayOutputStream
import java.nio.Buffer
import java.util.concurrent.TimeUnit

/**
 * ScreenView shows the remote screen's video stream, fitted and letterboxed
 * into the view, and turns touches and keys into input packets for the link.
 */
class ScreenView(context: Context, appContext: AppContext) : ViewBase(context, appContext), SurfaceHolder.Callback, Choreographer.FrameCallback {
    /**
     * Each dispatcher is called with a one-entry map; onState is only invoked through state(),
     * which posts it to the main looper.
     */
    val onState by PropertyDelegates.dispatcher(this)
    val onTyping by PropertyDelegates.dispatcher(this)
    /**
     * onKeyboard is called directly on the caller's thread from keyboard() and text(), not posted.
     */
    val onKeyboard by PropertyDelegates.dispatcher(this)

    /**
     * The SurfaceView's layout is set by hand in fit, and its scale and translation hold the local
     * zoom and pan.
     */
    private val picture = SurfaceView(context)
    @JvmField
    val touches = TouchGestureEncoder()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Local zoom factor, kept within 1 to 8 by onPinch and reset to 1 by fit; pan is clamped to
     * half the overflow, e.g. picW 1000 at zoom 2 in a 1000 px wide view allows translationX
     * within ±500.
     */
    private var zoomed = 1.0
    /**
     * Pixels per dp; touch coordinates are held in dp by dividing by it.
     */
    private val density = resources.displayMetrics.density.toDouble()

    /**
     * link and decoder are set together in start and cleared together in stop; link == null is the
     * "not running" test in start and onSizeChanged.
     */
    private var link: EncryptedUdpClient? = null
    private var decoder: Decoder? = null
    private var session: Map<String, Any?>? = null
    /**
     * True between surfaceCreated and surfaceDestroyed; start does nothing without it.
     */
    private var ready = false
    /**
     * Zero until the stream's first size reaches fit; turned and onLayout refit with these values.
     */
    private var shapeW = 0  // stream size
    private var shapeH = 0  // ... at the last fit
    /**
     * View size at the previous onLayout, used to spot a height-only change.
     */
    private var lastW = 0
    private var lastH = 0
    /**
     * Reset in each start so "showing" is reported once per link, after the first rendered
     * picture.
     */
    private var seen = false
    /**
     * Fitted picture size in pixels, zero before the first fit, when toPicture falls back to the
     * view size. Example at zoom 1: view 1000x800, picture 1000x500, a touch at 400 px down maps
     * to y = (400 − 150) / 500 = 0.5.
     */
    private var picW = 0
    private var picH = 0
    /**
     * beating says whether a Choreographer callback chain is running; lastBeat is the nanoTime of
     * its previous tick, used for dt.
     */
    private var beating = false
    private var lastBeat = 0L

    init {
        setBackgroundColor(Color.BLACK)
        // Focus lets the view receive key events and the soft keyboard.
        isFocusable = true
        isFocusableInTouchMode = true
        picture.holder.addCallback(this)
        addView(picture, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        // Every encoded gesture goes out as a PacketWriter of type 17, like key and text packets,
        // and is dropped when there is no link.
        touches.send = { bytes ->
            val link = link
            if (link != null) link.post(PacketWriter(17, link, bytes))
        }
        touches.halfDensity = density / 2.0
        touches.onLongPress = { performHapticFeedback(HapticFeedbackConstants.LONG_PRESS) }
        // view point (dp) → fraction of the picture, undoing zoom and pan
        touches.toPicture = { x, y ->
            val px = width / 2.0 + (x * density - width / 2.0 - picture.translationX) / zoomed
            val py = height / 2.0 + (y * density - height / 2.0 - picture.translationY) / zoomed
            val pw = if (picW > 0) picW else width
            val ph = if (picH > 0) picH else height
            Pair((px - (width - pw) / 2.0) / maxOf(1, pw), (py - (height - ph) / 2.0) / maxOf(1, ph))
        }
        // local pinch zoom and pan, kept inside the picture's bounds
        touches.onPinch = { scale, fx, fy, dx, dy ->
            val z = (zoomed * scale).coerceIn(1.0, 8.0)
            val ratio = z / zoomed
            val cx = density * fx - width / 2.0
            val cy = density * fy - height / 2.0
            val limX = Math.max(0.0, picW * z - width) / 2.0
            val limY = Math.max(0.0, picH * z - height) / 2.0
            val panX = (picture.translationX - cx) * ratio + cx
            picture.translationX = (density * dx + panX).coerceIn(-limX, limX).toFloat()
            val panY = (picture.translationY - cy) * ratio + cy
            picture.translationY = (density * dy + panY).coerceIn(-limY, limY).toFloat()
            zoomed = z
            picture.scaleX = z.toFloat()
            picture.scaleY = z.toFloat()
        }
        // The first active touch starts the frame beat once; lastBeat is reset so the first dt is
        // small. Setting beating false makes the next doFrame return without reposting, which ends
        // the chain.
        touches.onActive = { active ->
            if (active && !beating) {
                beating = true; lastBeat = System.nanoTime()
                Choreographer.getInstance().postFrameCallback(this)
            } else if (!active) beating = false
        }
    }

    /**
     * Posted by onSizeChanged with a 200 ms debounce. Sizes are rounded down to a multiple of 4
     * (1082 → 1080) before the host is asked to resize, then the picture is refit with the last
     * stream size, which fit ignores while it is zero.
     */
    private val turned = Runnable {
        val w = width and 3.inv()
        val h = height and 3.inv()
        if (w > 0 && h > 0) {
            val link = link
            if (link != null) link.post(LinkResize(link, w, h))
            fit(shapeW, shapeH)
        }
    }

    /** "direct" mode places touches at absolute positions. */
    fun setMode(m: String) { touches.direct = m == "direct" }

    // ── connect lifecycle ────────────────────────────────────────────────

    fun setSession(s: Map<String, Any?>?) {
        // Same key: the live link stays.
        if (s?.get("key") == session?.get("key")) return
        // A different key, including a change to or from null, tears the old link down first;
        // start then returns at once for a null session.
        stop()
        session = s
        start()
    }

    private fun start() {
        val s = session ?: return
        // Each missing precondition or session field returns silently; start is tried again from
        // surfaceCreated and from onSizeChanged.
        if (!ready || link != null || width < 2) return
        val keyStr = s["key"] as? String ?: return
        val key = Base64.decode(keyStr, Base64.DEFAULT)
        // Entries that are not strings or do not split into exactly two parts are dropped, e.g.
        // "a|b|c".
        val rawPlaces = s["places"] as? List<*> ?: return
        // "host|port" entries; a bad port reads as 0
        val places = rawPlaces.mapNotNull { (it as? String)?.split("|")?.takeIf { p -> p.size == 2 }?.let { p -> p[0] to (p[1].toIntOrNull() ?: 0) } }

        // Rounded down to a multiple of 4, as in turned.
        val w = width and 3.inv(); val h = height and 3.inv()

        val q = EncryptedUdpClient(key, ArrayList(places))
        seen = false
        // Decoder callbacks: failure posts RetryAction(q, 0) to the link, a new size posts fit to
        // the main thread because frames arrive off it, and a shown picture reports "showing"
        // once.
        val dec = Decoder(picture.holder.surface, { q.post(RetryAction(q, 0)) },
            { newW, newH -> main.post { fit(newW, newH) } },
            {
                if (!seen) {
                    seen = true
                    state("showing")
                }
            })
        q.onConnected = { state("connected") }
        q.onFrame = frame@{ frame ->
            val b = frame.payload
            val startCode = dec.startCode
            val fail = dec.onFailure
            val reader = ByteReader(18, b)
            // Flag bit 0 marks a key frame, which carries codec, size and parameter sets; bit 1
            // selects HEVC over AVC.
            val flags = reader.readU8()
            val stream = ByteArrayOutputStream()
            if ((flags and 1) == 1) {
                // key frame: codec, size and parameter sets
                val mime = if ((flags and 2) == 2) "video/hevc" else "video/avc"
                val fw = reader.readU16()
                val fh = reader.readU16()
                val resized = fw != dec.width || fh != dec.height
                if (resized) {
                    dec.width = fw
                    dec.height = fh
                    // onSize posts fit on the main thread.
                    dec.onSize(fw, fh)
                }
                // Parameter sets are a count, then units with 16-bit lengths; each gets the
                // decoder's start code and leads the same input buffer as the frame data that
                // follows.
                val count = reader.readU8()
                for (n in 0 until count) {
                    stream.write(startCode, 0, startCode.size)
                    val unit = reader.readBytes(reader.readU16())
                    stream.write(unit, 0, unit.size)
                }
                // The codec is rebuilt only when absent, when the codec type changes or when the
                // size changes; otherwise the parameter sets are just fed in with the frame. Any
                // failure while building calls fail and drops this frame.
                if (dec.codec == null || dec.mime != mime || resized) {
                    dec.release()
                    var codec: MediaCodec? = null
                    try {
                        val format = MediaFormat.createVideoFormat(mime, dec.width, dec.height)
                        format.setInteger("max-input-size", 4194304)
                        format.setInteger("priority", 0)
                        // The low-latency key exists from API 30.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            format.setInteger("low-latency", 1)
                        }
                        codec = MediaCodec.createDecoderByType(mime)
                        codec.configure(format, dec.surface, null, 0)
                        codec.start()
                        dec.codec = codec
                        dec.mime = mime
                    } catch (e: Exception) {
                        // A decoder created before the failure is released here.
                        codec?.release()
                        fail()
                        return@frame
                    }
                }
            }
            val codec = dec.codec
            if (codec != null) {
                // length-prefixed units → start-code framed stream
                while (reader.pos + 4 <= b.size) {
                    // A zero size, or one of 2^31 or more that turns negative in toInt, ends the
                    // loop; fewer than 4 trailing bytes are ignored.
                    val size = reader.readU32().toInt()
                    if (size <= 0) break
                    stream.write(startCode, 0, startCode.size)
                    val unit = reader.readBytes(size)
                    stream.write(unit, 0, unit.size)
                }
                try {
                    // Waits up to 20 ms for an input buffer; none free counts as a failure.
                    val index = codec.dequeueInputBuffer(20000L)
                    if (index < 0) {
                        fail()
                    } else {
                        val bytes = stream.toByteArray()
                        val input = codec.getInputBuffer(index)!!
                        // An access unit too big for the buffer is queued as an empty buffer, so
                        // the index goes back to the codec, then reported as a failure.
                        if (input.capacity() < bytes.size) {
                            codec.queueInputBuffer(index, 0, 0, 0L, 0)
                            fail()
                        } else {
                            (input as Buffer).clear()
                            input.put(bytes)
                            // Presentation time in microseconds from nanoTime.
                            codec.queueInputBuffer(index, 0, bytes.size, System.nanoTime() / 1000L, 0)
                            val info = MediaCodec.BufferInfo()
                            // The first wait for output is up to 12 ms; after any output it drops
                            // to 0 so only outputs already ready are drained.
                            var timeout = 12000L
                            var last = -1
                            // render only the newest output, drop older ones
                            while (true) {
                                val out = codec.dequeueOutputBuffer(info, timeout)
                                if (out >= 0) {
                                    // A newer output releases the previous one unrendered, so at
                                    // most one picture is drawn per packet.
                                    if (last >= 0) codec.releaseOutputBuffer(last, false)
                                    timeout = 0L
                                    last = out
                                    continue
                                }
                                // -1 is INFO_TRY_AGAIN_LATER and ends the drain; other negative
                                // codes, such as a format change, loop again.
                                if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    if (last >= 0) {
                                        codec.releaseOutputBuffer(last, true)
                                        dec.onShown()
                                    }
                                    break
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A codec exception releases the decoder, so the next key frame finds no codec
                    // and builds a new one.
                    dec.release()
                    fail()
                }
            } else {
                // Non-key frames that arrive before any codec exists only report failure.
                fail()
            }
        }
        q.onEnded = { state("ended") }
        q.onQuiet = { quiet -> state(if (quiet) "quiet" else "showing") }
        q.onTyping = { typing -> main.post { onTyping(mapOf("typing" to typing)) } }
        // Set before setup is posted, so key and touch packets can use the link from here on.
        link = q; decoder = dec
        // Frame rate comes from the session, 60 when absent or not a number.
        val fps = (s["fps"] as? Number)?.toInt() ?: 60
        q.post(LinkSetup(q, w, h, fps))

        // LinkTask(q, 1) runs every 50 ms on the link's executor, and LinkTask(q, 2) runs on its
        // own named thread.
        q.scheduler.scheduleAtFixedRate(LinkTask(q, 1), 50L, 50L, TimeUnit.MILLISECONDS)
        Thread(LinkTask(q, 2), "screen.link").start()
    }

    fun stop() {
        // Gesture state is cleared first so no half-finished gesture carries into the next link.
        touches.reset()
        val link = link
        if (link != null && link.enabled) {
            try {
                // Execution can throw if the executor has already been shut down.
                link.scheduler.execute(LinkTask(link, 0))
            } catch (e: Exception) {
                // ignored: the link is being dropped anyway
            }
        }
        // Cleared at once, so later sends find no link and are dropped; a second stop finds
        // nothing to do.
        this.link = null
        val dec = decoder; decoder = null
        // The old decoder is released 60 ms later on the main thread, not at once.
        main.postDelayed({ dec?.release() }, 60L)
    }

    // ── keyboard ─────────────────────────────────────────────────────────

    override fun onCheckIsTextEditor() = true

    /**
     * Visible-password text without suggestions, and no full-screen editor; typed text reaches the link
     * through InputConnectionImpl.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_NONE
        return InputConnectionImpl(this)
    }

    fun keyboard(show: Boolean) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            // Focus is requested first because the soft keyboard attaches to the focused view.
            requestFocus()
            manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        } else {
            manager.hideSoftInputFromWindow(windowToken, 0)
        }
        onKeyboard(mapOf("shown" to show))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back keeps its default handling; other keys go to hard first and fall back to super when
        // hard declines.
        if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        return hard(event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Keys in the table go as host key codes with the held modifiers. Other keys go as the
     * character they type, and a key with no character, such as a lone modifier, returns false.
     */
    fun hard(e: KeyEvent): Boolean {
        val code = when (e.keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> 36
            KeyEvent.KEYCODE_DEL -> 51
            KeyEvent.KEYCODE_DPAD_UP -> 126
            KeyEvent.KEYCODE_DPAD_DOWN -> 125
            KeyEvent.KEYCODE_DPAD_LEFT -> 123
            KeyEvent.KEYCODE_DPAD_RIGHT -> 124
            KeyEvent.KEYCODE_ESCAPE -> 53
            KeyEvent.KEYCODE_TAB -> 48
            KeyEvent.KEYCODE_FORWARD_DEL -> 117
            else -> -1
        }
        if (code >= 0) { key(code, touches.held); return true }
        // other keys go as the text they type
        val ch = e.getUnicodeChar()
        // Character.toChars turns code points above 0xFFFF into surrogate pairs.
        if (ch != 0) text(String(Character.toChars(ch)))
        return ch != 0
    }

    /** One key press and release with the held modifiers. */
    fun key(code: Int, held: Int) {
        // Sends two 5-byte packets, down (1) then up (0): type 5, code as two big-endian bytes,
        // the down flag, then held. write(int) keeps only the low 8 bits, so code 126 becomes 0x00
        // 0x7E and held is cut to one byte.
        for (down in intArrayOf(1, 0)) {
            val link = link
            if (link != null) {
                val stream = ByteArrayOutputStream()
                stream.write(5)
                stream.write(code shr 8)
                stream.write(code)
                stream.write(down)
                stream.write(held)
                val bytes = stream.toByteArray()
                link.post(PacketWriter(17, link, bytes))
            }
        }
    }

    /** Soft-keyboard text: a letter with held modifiers as a key, else one
     *  utf-8 packet. */
    fun text(s: String) {
        // Only a single character is looked up, lowercased, e.g. "A" finds 'a' → 0.
        val code = if (s.length == 1) CODES[Character.toLowerCase(s[0])] else null
        // Newline goes as key 36 and tab as key 48, both without modifiers.
        if (s == "\n") {
            key(36, 0)
        } else if (s != "\t") {
            // The modifier bit of value 2 is ignored here: with held = 2 a letter goes as text,
            // with held = 3 and a mapped character as a key press.
            if ((touches.held and 2.inv()) != 0 && code != null) {
                key(code, touches.held)
            } else {
                val link = link
                if (link != null) {
                    val stream = ByteArrayOutputStream()
                    // Text packet: type 6 followed by the UTF-8 bytes, with no length prefix.
                    stream.write(6)
                    val bytes = s.toByteArray(Charsets.UTF_8)
                    stream.write(bytes, 0, bytes.size)
                    link.post(PacketWriter(17, link, stream.toByteArray()))
                }
            }
        } else {
            key(48, 0)
        }
        // Any held modifier marks the keyboard as used.
        if (touches.held != 0) {
            onKeyboard(mapOf("used" to true))
        }
    }

    // ── frame beat: long press and fling while touches are active ────────

    override fun doFrame(frameTimeNanos: Long) {
        // Returning without reposting ends the frame chain.
        if (!beating) return
        val now = System.nanoTime()
        val t = now / 1e9
        // dt is capped at 50 ms, so after a 200 ms stall the fling step uses 0.05 s.
        val dt = minOf(0.05, (now - lastBeat) / 1e9)
        val pointers = touches.pointers
        // A single finger in ONE held past holdDelay (seconds, as is nanoTime / 1e9) becomes
        // DRAGGING and sends button 0 down; the up goes out when that finger lifts in
        // onTouchEvent.
        if (touches.state == TouchState.ONE && pointers.size == 1) {
            val p = pointers.values.first()
            if (t - p.downAt > touches.holdDelay) {
                touches.state = TouchState.DRAGGING
                if (touches.direct) touches.moveTo(p.x, p.y)
                touches.onLongPress()
                touches.click(0, 1, true)
            }
        }
        if (touches.flinging) {
            // Each tick sends frame 10 with velocity × dt, then decays speed by 0.998 per
            // millisecond, e.g. 16 ms gives about 0.968. Below 12 dp/s the fling ends with frame
            // 11, and the beat stops if no finger is down.
            touches.sendFrame(10, touches.flingX * dt, touches.flingY * dt)
            val decay = Math.pow(0.998, dt * 1000.0)
            touches.flingX *= decay
            touches.flingY *= decay
            if (Math.hypot(touches.flingX, touches.flingY) < 12.0) {
                touches.flinging = false
                touches.sendFrame(11, 0.0, 0.0)
                if (pointers.isEmpty()) touches.onActive(false)
            }
        }
        lastBeat = now
        Choreographer.getInstance().postFrameCallback(this)
    }

    // ── fit: the whole picture fits the view, letterboxed ────────────────

    private fun fit(w: Int, h: Int) {
        // Ignores zero sizes and a view not yet laid out. Example: view 1080x2000, stream
        // 1920x1080 gives fit = min(0.5625, 1.85) = 0.5625, picW 1080, picH 607, y = (2000 − 607)
        // / 2 = 696.
        if (w == 0 || h == 0 || width == 0) return
        shapeW = w; shapeH = h
        val fit = minOf(width.toDouble() / w, height.toDouble() / h)
        picW = (w * fit).toInt(); picH = (h * fit).toInt()
        // The surface buffer keeps the stream's size while the view scales it to the fitted size.
        picture.holder.setFixedSize(w, h)
        // centered by measuring to the fitted size and laying out centered
        val x = (width - picW) / 2; val y = (height - picH) / 2
        picture.measure(View.MeasureSpec.makeMeasureSpec(picW, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(picH, View.MeasureSpec.EXACTLY))
        picture.layout(x, y, x + picW, y + picH)
        // Zoom and pan are reset here; onLayout restores them afterwards when needed.
        zoomed = 1.0; picture.scaleX = 1f; picture.scaleY = 1f
        picture.translationX = 0f; picture.translationY = 0f
    }

    /**
     * super lays out the picture first, then fit replaces that layout; before the stream's first
     * size there is nothing to fit.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (shapeW == 0) return
        // Zoom and pan survive the refit instead of snapping home.
        val savedZ = zoomed
        val panX = picture.translationX; var panY = picture.translationY
        // Example: same width, height grows by 200 px, so panY grows by 100 before it is clamped.
        if (width == lastW) {
            // height-only change: shift the pan by half the difference
            panY += (height - lastH) / 2.0f
        }
        lastW = width; lastH = height
        fit(shapeW, shapeH)
        // Zoom is restored only above 1, and the saved pan is clamped to the limits of the new
        // fitted size.
        if (savedZ > 1.0) {
            zoomed = savedZ
            picture.scaleX = savedZ.toFloat(); picture.scaleY = savedZ.toFloat()
            val lim = (Math.max(0.0, picW * savedZ - width) / 2.0).toFloat()
            val limY = (Math.max(0.0, picH * savedZ - height) / 2.0).toFloat()
            picture.translationX = panX.coerceIn(-lim, lim)
            picture.translationY = panY.coerceIn(-limY, limY)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With no link, start is posted so it runs with the new width; with a link, the host
        // resize is debounced to 200 ms after the last change.
        if (link == null) post { start() }
        else {
            removeCallbacks(turned)
            postDelayed(turned, 200L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window drops the link and decoder like a surface loss.
        stop()
    }

    // ── touch → host ─────────────────────────────────────────────────────

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    /**
     * Positions are converted to dp and time to seconds from nanoTime; every event is consumed.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val now = System.nanoTime() / 1e9
        val idx = e.actionIndex
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // Keeps ancestors from taking over the gesture once a finger is down.
                parent?.requestDisallowInterceptTouchEvent(true)
                val id = e.getPointerId(idx)
                val x = e.getX(idx) / density
                val y = e.getY(idx) / density
                val pointers = touches.pointers
                // A new finger during a fling stops it, sends frame 11 and marks DONE, so this
                // sequence sends nothing more until all fingers lift and the state returns to
                // NONE.
                if (touches.flinging) {
                    touches.flinging = false
                    touches.sendFrame(11, 0.0, 0.0)
                    touches.state = TouchState.DONE
                }
                pointers[id] = Pointer(x, y, x, y, now)
                touches.maxPointers = maxOf(touches.maxPointers, pointers.size)
                val size = pointers.size
                // First finger from NONE → ONE and starts the beat; a second while ONE or MOVING →
                // TWO; a third while TWO or SCROLLING → DONE. Other combinations leave the state
                // alone.
                if (size == 1 && touches.state == TouchState.NONE) {
                    touches.state = TouchState.ONE
                    touches.maxPointers = 1
                    touches.onActive(true)
                } else if (size == 2 && (touches.state == TouchState.ONE || touches.state == TouchState.MOVING)) {
                    touches.state = TouchState.TWO
                    touches.rebase()
                } else if (size >= 3 && (touches.state == TouchState.TWO || touches.state == TouchState.SCROLLING)) {
                    touches.state = TouchState.DONE
                }
            }
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until e.pointerCount) {
                    val id = e.getPointerId(i)
                    val x = e.getX(i) / density
                    val y = e.getY(i) / density
                    val slop = touches.slop
                    val pointers = touches.pointers
                    // Pointers not seen at touch down are skipped.
                    val p = pointers[id] ?: continue
                    val startY = p.startY
                    val startX = p.startX
                    val dx = x - p.x
                    val dy = y - p.y
                    p.x = x
                    p.y = y
                    // dt runs from the previous move event, so every pointer of one event sees
                    // the same; its 4 ms floor keeps velocities bounded for events that arrive
                    // close together.
                    val dt = maxOf(0.004, now - touches.lastMove)
                    when (touches.state) {
                        TouchState.ONE -> {
                            val ox = x - startX
                            val oy = y - startY
                            // Past slop from the touch-down point, relative mode moves the cursor
                            // (MOVING), while direct mode starts a scroll at the touch-down point,
                            // with frame 1 carrying the offset so far.
                            if (Math.hypot(ox, oy) > slop) {
                                if (!touches.direct) {
                                    touches.state = TouchState.MOVING
                                    touches.moveBy(dx, dy, dt)
                                } else {
                                    touches.state = TouchState.SCROLLING
                                    touches.moveTo(startX, startY)
                                    touches.sendFrame(1, ox, oy)
                                }
                            }
                        }
                        TouchState.MOVING -> touches.moveBy(dx, dy, dt)
                        TouchState.DRAGGING -> {
                            if (!touches.direct) touches.moveBy(dx, dy, dt)
                            else if (pointers.size == 1) touches.moveTo(x, y)
                        }
                        TouchState.TWO, TouchState.SCROLLING, TouchState.PINCHING -> {
                            // With one finger left, only SCROLLING goes on. Velocity is half the
                            // new rate plus half the old, e.g. 10 dp in 0.01 s from 0 gives 500
                            // dp/s.
                            if (pointers.size == 1) {
                                if (touches.state == TouchState.SCROLLING) {
                                    touches.sendFrame(2, dx, dy)
                                    touches.velocityX = dx / dt * 0.5 + touches.velocityX * 0.5
                                    touches.velocityY = dy / dt * 0.5 + touches.velocityY * 0.5
                                }
                            } else {
                                val cx = touches.centerX
                                val cy = touches.centerY
                                val spread = touches.spread
                                // In TWO, a spread change over 18 dp starts a pinch; otherwise a
                                // midpoint move past slop starts a scroll. cx, cy and spread hold
                                // the values from before rebase.
                                if (touches.state == TouchState.TWO) {
                                    val list = pointers.values.toList()
                                    if (list.size >= 2) {
                                        val mx = (list[0].x + list[1].x) / 2.0
                                        val my = (list[0].y + list[1].y) / 2.0
                                        if (Math.abs(Math.hypot(list[0].x - list[1].x, list[0].y - list[1].y) - spread) > 18.0) {
                                            touches.state = TouchState.PINCHING
                                            touches.rebase()
                                        } else if (Math.hypot(mx - cx, my - cy) > slop) {
                                            touches.state = TouchState.SCROLLING
                                            if (touches.direct) touches.moveTo(mx, my)
                                            touches.rebase()
                                            touches.sendFrame(1, touches.centerX - cx, touches.centerY - cy)
                                        }
                                    }
                                } else {
                                    // After rebase, the change of center from cx, cy is the scroll
                                    // step or the pan for onPinch.
                                    touches.rebase()
                                    if (touches.state == TouchState.SCROLLING) {
                                        touches.sendFrame(2, touches.centerX - cx, touches.centerY - cy)
                                        val sx = touches.centerX - cx
                                        val sy = touches.centerY - cy
                                        touches.velocityX = sx / dt * 0.5 + touches.velocityX * 0.5
                                        touches.velocityY = sy / dt * 0.5 + touches.velocityY * 0.5
                                    } else {
                                        // Scale is the new spread over the old, with the old
                                        // floored at 1 so it never divides by zero.
                                        touches.onPinch(touches.spread / Math.max(1.0, spread), touches.centerX, touches.centerY,
                                            touches.centerX - cx, touches.centerY - cy)
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }
                touches.lastMove = now
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val id = e.getPointerId(idx)
                val pointers = touches.pointers
                // An up for an unknown pointer is ignored.
                val p = pointers.remove(id) ?: return true
                when (touches.state) {
                    TouchState.ONE -> {
                        // A tap within 0.35 s of the last one, and in direct mode within 30 dp of
                        // it, raises the count to at most 3, e.g. the third quick tap sends a
                        // click with taps = 3.
                        val repeat = now - touches.lastTapTime < 0.35 &&
                            (!touches.direct || Math.hypot(p.x - touches.lastTapX, p.y - touches.lastTapY) < 30.0)
                        touches.lastTapTime = now
                        touches.lastTapX = p.x
                        touches.lastTapY = p.y
                        touches.taps = if (repeat) minOf(3, touches.taps + 1) else 1
                        if (touches.direct) touches.moveTo(p.x, p.y)
                        touches.click(0, touches.taps, true)
                        touches.click(0, touches.taps, false)
                    }
                    TouchState.DRAGGING -> {
                        // The drag ends only when the last finger lifts.
                        if (!pointers.isEmpty()) return true
                        touches.click(0, 1, false)
                    }
                    TouchState.TWO -> {
                        // quick two-finger tap
                        if (now - p.downAt < 0.35 && touches.maxPointers == 2) {
                            if (touches.direct) touches.moveTo(touches.centerX, touches.centerY)
                            // Button 1 is pressed and released at once.
                            touches.click(1, 1, true)
                            touches.click(1, 1, false)
                        }
                        touches.state = TouchState.DONE
                    }
                    TouchState.SCROLLING -> {
                        touches.state = TouchState.DONE
                        touches.sendFrame(4, 0.0, 0.0)
                        // A fling starts only if the last move was under 60 ms ago and the speed
                        // is over 120 dp/s; frame 9 marks its start, and the beat drives it.
                        if (now - touches.lastMove < 0.06 && Math.hypot(touches.velocityX, touches.velocityY) > 120.0) {
                            touches.flingX = touches.velocityX
                            touches.flingY = touches.velocityY
                            touches.flinging = true
                            touches.sendFrame(9, 0.0, 0.0)
                        }
                        touches.velocityX = 0.0
                        touches.velocityY = 0.0
                    }
                    else -> {}
                }
                // With every finger up the state returns to NONE; the beat keeps running while a
                // fling is on.
                if (pointers.isEmpty()) {
                    touches.state = TouchState.NONE
                    if (!touches.flinging) touches.onActive(false)
                }
            }
            // A cancelled gesture clears all gesture state.
            MotionEvent.ACTION_CANCEL -> touches.reset()
        }
        return true
    }

    fun sendApp(pid: Int) {
        // Sends nothing without a link.
        val link = link ?: return
        val stream = ByteArrayOutputStream()
        // Type 7, then the low 32 bits of pid as four big-endian bytes, e.g. 70000 gives 0x00 0x01
        // 0x11 0x70.
        stream.write(7)
        val n = pid.toLong()
        val high = (n shr 16).toInt() and 0xFFFF
        stream.write(high shr 8); stream.write(high)
        val low = n.toInt() and 0xFFFF
        stream.write(low shr 8); stream.write(low)
        val bytes = stream.toByteArray()
        link.post(PacketWriter(17, link, bytes))
    }

    /** Held modifiers, sent along with each key. */
    fun setHeld(k: Int) {
        // Read by hard, text and touches, and sent with each key packet.
        touches.held = k
    }

    // ── perf readout ─────────────────────────────────────────────────────

    fun stats(): Map<String, Any> {
        // Each value falls back to zero when there is no link.
        return mapOf("pictures" to (link?.pictures ?: 0), "lost" to (link?.lost ?: 0),
            "repaired" to (link?.repaired ?: 0), "roundTrip" to (link?.roundTrip ?: 0.0))
    }

    private fun state(s: String): Boolean {
        // Returns whether the post was queued.
        return main.post { onState(mapOf("state" to s)) }
    }

    // ── surface ──────────────────────────────────────────────────────────

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // A new surface may start a link when the session and size are already known.
        ready = true
        start()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Losing the surface stops the link, because the decoder renders into that surface.
        ready = false
        stop()
    }

    companion object {
        /** Characters → the host's virtual key codes. */
        private val CODES: HashMap<Char, Int> = HashMap<Char, Int>().apply {
            // Each string's characters take consecutive codes from its offset: 0, 11 and 37, e.g.
            // 'b' → 11 and 'l' → 37; space and backtick are set on their own.
            for ((i, c) in "asdfhgzxcv".withIndex()) this[c] = i
            for ((i, c) in "bqweryt123465=97-80]ou[ip".withIndex()) this[c] = 11 + i
            for ((i, c) in "lj'k;\\,/nm.".withIndex()) this[c] = 37 + i
            this[' '] = 49
            this['`'] = 50
        }
    }
}
