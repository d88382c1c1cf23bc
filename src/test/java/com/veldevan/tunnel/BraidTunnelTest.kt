/*
 * Exercises the BraidTunnel module through the React host's AppContext. Calls go in by module and
 * function name with a PromiseHandle for the result, and events such as onConnection, onData,
 * onClose and onPage come back through the listener into a blocking queue. The tests open loopback
 * TCP servers with listen, connect real sockets to them and pass data both ways in base64. They
 * check that close, stop and destroy shut sockets and ports and that bad calls get error codes.
 * Further tests cover CallbackRunnable, the page view's URL, reload and back handling, and the
 * DatePickerResult property accessor.
 */
package com.veldevan.tunnel

import android.util.Base64
import com.veldevan.braid.MainApplication
import expo.modules.ui.DatePickerResult
import java.net.ConnectException
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.AppContext
import unnamed.BraidTunnelModule
import unnamed.Callback
import unnamed.CallbackRunnable
import unnamed.DatePickerResultDescriptor
import unnamed.PromiseHandle
import unnamed.ReactHostFactory

@RunWith(RobolectricTestRunner::class)
class BraidTunnelTest {
    private lateinit var ctx: AppContext
    /**
     * next() takes events one by one in arrival order, so an unread event shifts what every later
     * next() sees.
     */
    private val events = LinkedBlockingQueue<Pair<String, Map<String, Any?>>>()

    @Before
    fun setUp() {
        // Clearing the static host means reactHost is not the one whose context an earlier test's
        // tearDown destroyed.
        ReflectionHelpers.setStaticField(ReactHostFactory::class.java, "host", null)
        ctx = (RuntimeEnvironment.getApplication() as MainApplication).reactHost.appContext
        ctx.listener = { _, name, body -> events.add(name to body) }
    }

    @After
    fun tearDown() = ctx.destroy()

    private fun call(fn: String, vararg args: Any?) = PromiseHandle().also { ctx.call("BraidTunnel", fn, args.toList(), it) }

    /**
     * Waits up to five seconds; on a timeout !! throws NullPointerException, and an event with
     * another name fails the assert.
     */
    private fun next(name: String): Map<String, Any?> {
        val e = events.poll(5, TimeUnit.SECONDS)!!
        assertEquals(name, e.first)
        return e.second
    }

    /**
     * Port 0 asks for any free port, and the promise resolves to the port actually bound.
     */
    private fun listen() = call("listen", 0.0).value as Int

    private fun connect(port: Int): Pair<Socket, String> {
        // The five-second read timeout keeps a missing reply from hanging the test.
        val s = Socket("127.0.0.1", port).apply { soTimeout = 5000 }
        val e = next("onConnection")
        assertEquals(port, e["port"])
        // The connection id from the event is what write and close take.
        return s to e["connection"] as String
    }

    /** Once stop has returned, the connect itself is refused. */
    private fun refused(port: Int) = runCatching { Socket("127.0.0.1", port) }.exceptionOrNull() is ConnectException

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    @Test
    fun listenThenConnectGivesOnConnection() {
        val p1 = listen()
        val p2 = listen()
        // Two listens on port 0 must bind two different positive ports.
        assertTrue(p1 > 0 && p2 > 0 && p1 != p2)
        val (_, a) = connect(p1)
        val (_, b) = connect(p2)
        // Ids differ per connection, even across servers.
        assertNotEquals(a, b)
    }

    @Test
    fun dataArrivesAndWriteDelivers() {
        val (s, id) = connect(listen())
        // The bytes include -1 (0xff), so they must come through base64 unchanged rather than as
        // text.
        s.getOutputStream().write(byteArrayOf(1, -1, 'a'.code.toByte()))
        val d = next("onData")
        assertEquals(id, d["connection"])
        assertEquals(listOf<Byte>(1, -1, 97), Base64.decode(d["data"] as String, Base64.NO_WRAP).toList())
        // A successful write resolves with no error code.
        assertTrue(call("write", id, b64("pong")).code == null)
        // readNBytes blocks until the four bytes of pong arrive, or the 5 s timeout throws.
        assertEquals("pong", String(s.getInputStream().readNBytes(4)))
    }

    @Test
    fun closeStopAndBadCalls() {
        val port = listen()
        val (s1, id1) = connect(port)
        val (s2, id2) = connect(port)
        // Closing from the module ends the stream on the client, which reads -1, and onClose
        // follows.
        call("close", id1)
        assertEquals(-1, s1.getInputStream().read())
        assertEquals(id1, next("onClose")["connection"])
        // A close from the client side also produces onClose.
        s2.close()
        assertEquals(id2, next("onClose")["connection"])

        // Writing to a closed connection, listening on a port already in use and a string port
        // give ERR_CALL; a missing argument gives ERR_ARGUMENTS, and connect with 1.0 gives
        // ERR_NOT_FOUND.
        assertEquals("ERR_CALL", call("write", id1, b64("x")).code)
        assertEquals("ERR_CALL", call("listen", port.toDouble()).code)
        assertEquals("ERR_CALL", call("listen", "80").code)
        assertEquals("ERR_ARGUMENTS", call("listen").code)
        assertEquals("ERR_NOT_FOUND", call("connect", 1.0).code)

        call("stop", port.toDouble())
        assertTrue(refused(port))
        // Not now and then: each stop shuts its port before it returns.
        repeat(5) {
            val p = listen()
            // Each round also closes a connection and drains its onClose, so the event queue stays
            // in step.
            connect(p).first.close()
            next("onClose")
            call("stop", p.toDouble())
            assertTrue(refused(p))
        }
    }

    @Test
    fun destroyClosesEverything() {
        val port = listen()
        val (s, id) = connect(port)
        // destroy alone closes the open connection, emits its onClose and shuts the listening
        // port.
        ctx.destroy()
        assertEquals(-1, s.getInputStream().read())
        assertEquals(id, next("onClose")["connection"])
        assertTrue(refused(port))
    }

    @Test
    fun callbackRunnableRunsItsCallbackAndSkipsNullOnlyInKinds1And2() {
        // This module is built outside the host, and its server listens on a free port.
        val module = BraidTunnelModule()
        val port = module.server.listen(0)
        // Running the kind-0 runnable with this Callback closes the module's server, so its port
        // then refuses connections.
        CallbackRunnable(Callback(5, module), 0).run()
        assertTrue(refused(port))

        CallbackRunnable(null, 1).run()
        CallbackRunnable(null, 2).run()
        assertTrue(runCatching { CallbackRunnable(null, 3).run() }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun localPageViewLoadsReportsReloadsAndGoesBack() {
        val v = ctx.createView("BraidTunnel", RuntimeEnvironment.getApplication()) as LocalPageView
        val web = shadowOf(v.web)
        ctx.setProp(v, "url", "https://one.test/")
        ctx.setProp(v, "url", "https://one.test/")
        // A mailto URL is not loaded, so the last loaded URL stays the https one.
        ctx.setProp(v, "url", "mailto:a@b.test")
        assertEquals("https://one.test/", web.lastLoadedUrl)
        ctx.setProp(v, "url", "http://two.test/")
        assertEquals("http://two.test/", web.lastLoadedUrl)

        // Calling the client's onPageFinished directly emits onPage with the URL and progress 100.
        web.webViewClient.onPageFinished(v.web, "http://two.test/")
        val page = next("onPage")
        assertEquals("http://two.test/", page["url"])
        assertEquals(100, page["progress"])

        ctx.callMethod(v, "reload", PromiseHandle())
        assertEquals(1, web.reloadInvocations)
        // With no history, back does not call goBack; after two entries are pushed it does, once.
        ctx.callMethod(v, "back", PromiseHandle())
        assertEquals(0, web.goBackInvocations)
        web.pushEntryToHistory("https://one.test/")
        web.pushEntryToHistory("http://two.test/")
        ctx.callMethod(v, "back", PromiseHandle())
        assertEquals(1, web.goBackInvocations)
    }

    @Test
    fun datePickerResultReadsItsDate() {
        // Index 0 reads null before any set and then reads back what set stored; index 1 reads
        // null.
        val accessor = DatePickerResultDescriptor.descriptor.properties[0].accessor!!
        val r = DatePickerResult()
        assertNull(accessor.get(0, r))
        accessor.set(0, r, 5L)
        assertEquals(5L, accessor.get(0, r))
        assertNull(accessor.get(1, r))
    }
}
