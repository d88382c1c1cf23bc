/*
 * Runs a Callable once as a non-periodic scheduled task that falls due at an absolute
 * epoch-millisecond deadline. Completion lives in a CompleterFuture built by FutureBuilder around
 * a ResolverTask, which receives this object and the handler. cancel and isCancelled go to that
 * future, while get and isDone go to its delegate. run() does work only after a ResultCompleter
 * has been stored in result. Ordering between tasks uses the remaining delay, which is recomputed
 * from the clock on every call.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One-shot {@link RunnableScheduledFuture} that becomes due at a given time in epoch
 * milliseconds and completes with the result of a {@link Callable}.
 */
public final class DelayedCallableFuture implements RunnableScheduledFuture {
    public final Callable callable;
    /**
     * getDelay subtracts System.currentTimeMillis() from this value, so it must be on that same
     * clock.
     */
    public final long deadlineMillis;
    public final CompleterFuture future;
    /**
     * Starts null, so run() finishes without calling the callable until a ResultCompleter is
     * stored here.
     */
    public final AtomicReference result = new AtomicReference<>(null);

    public DelayedCallableFuture(final Handler handler,
                                 final long deadlineMillis, final Callable callable) {
        this.deadlineMillis = deadlineMillis;
        this.callable = callable;

        this.future = FutureBuilder.create(new ResolverTask(this, handler, callable, false, 18));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public int compareTo(Object other) {
        // Compares remaining delays, so the earlier deadline sorts first; other must be a Delayed,
        // or the cast throws ClassCastException.
        return Long.compare(
                getDelay(TimeUnit.MILLISECONDS),
                ((Delayed) other).getDelay(TimeUnit.MILLISECONDS)
        );
    }

    @Override
    public Object get() {
        return future.delegate.get();
    }

    @Override
    public Object get(final long timeout, final TimeUnit unit)
            throws InterruptedException, TimeoutException {
        return future.delegate.get(timeout, unit);
    }

    @Override
    public long getDelay(final TimeUnit unit) {
        // Example: deadline 10_000 and now 9_750 give 250 ms, but 0 in seconds because convert
        // truncates; once the deadline has passed the result is negative.
        return unit.convert(deadlineMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.delegate.isDone();
    }

    @Override
    public boolean isPeriodic() {
        return false;
    }

    @Override
    @SuppressWarnings({"unchecked", "redundant-suppression"})
    public void run() {
        // The completer is taken only once, so the callable runs at most once.
        final var setter = (ResultCompleter) result.getAndSet(null);

        if (setter != null) {
            try {
                setter.set(callable.call());
            }
            catch (Exception e) {
                // Exceptions from the callable complete the result exceptionally; Errors are not
                // caught here.
                setter.setException(e);
            }
        }
    }
}
