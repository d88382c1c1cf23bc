/*
 * Checks, under Robolectric's paused main looper, that a DelayedCallableFuture posted to a Handler
 * runs its callable once after its delay, can be cancelled before it runs, and reports a
 * callable's failure through get. Tests build the future through post and then advance the looper
 * clock with idle, so posted work runs only when the asserted time is reached.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import java.time.Duration;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayedCallableFutureTest {
    final Handler handler = new Handler(Looper.getMainLooper());
    final AtomicInteger calls = new AtomicInteger();

    /**
     * The deadline is wall-clock time 250 ms ahead, so getDelay must already be positive and at
     * most 250. The future itself is then posted as the Runnable with the same 250 ms delay.
     */
    DelayedCallableFuture post() {
        DelayedCallableFuture f = new DelayedCallableFuture(handler, System.currentTimeMillis() + 250, () -> {
            calls.incrementAndGet();
            return 42;
        });
        long delay = f.getDelay(TimeUnit.MILLISECONDS);
        assertTrue(delay > 0 && delay <= 250);
        handler.postDelayed(f, 250);
        return f;
    }

    /**
     * Advances the shadowed main looper's clock and runs whatever became due. Here 100 ms leaves
     * the future pending, and a further 200 (300 in all) passes the 250 ms mark.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test public void completesWithResultAfterDelayOnce() {
        DelayedCallableFuture f = post();
        idle(100);
        assertFalse(f.isDone());
        idle(200);
        assertTrue(f.isDone());
        assertEquals(42, f.get());
        // A second run after completion must not call the callable again, and cancel on a done
        // future returns false.
        f.run();
        assertEquals(1, calls.get());
        assertFalse(f.cancel(false));
    }

    @Test public void cancelBeforeDelayStopsIt() {
        DelayedCallableFuture f = post();
        assertTrue(handler.hasCallbacks(f));
        // Cancelling must also take the future off the handler's queue, so hasCallbacks turns from
        // true to false.
        assertTrue(f.cancel(false));
        assertTrue(f.isCancelled());
        assertFalse(handler.hasCallbacks(f));
        idle(1000);
        f.run();
        assertEquals(0, calls.get());
    }

    @Test public void failingCallableFailsGet() {
        // A deadline of 0 already lies in the past, so a direct run completes the future at once.
        // get wraps the thrown exception in a CompletionException whose cause keeps the message.
        DelayedCallableFuture f = new DelayedCallableFuture(handler, 0, () -> { throw new IllegalStateException("no"); });
        f.run();
        assertEquals("no", assertThrows(CompletionException.class, f::get).getCause().getMessage());
    }
}
