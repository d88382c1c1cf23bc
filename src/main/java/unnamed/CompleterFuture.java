/*
 * Future completed from outside through a ResultCompleter; cancelling it runs the completer's
 * cancellation listeners.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CompleterFuture {
    public final ResolvableResult delegate = new ResolvableResult();
    final List<Runnable> cancellationListeners = new CopyOnWriteArrayList<>();

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = delegate.cancel(mayInterruptIfRunning);
        if (cancelled) {
            for (Runnable listener : cancellationListeners) listener.run();
        }
        return cancelled;
    }

    public boolean isCancelled() {
        return delegate.isCancelled();
    }
}
