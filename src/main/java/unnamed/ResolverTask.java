/*
 * Attaches a completer to a DelayedCallableFuture: stores it for run() and, on cancel, takes it
 * back and removes the task from the handler.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

public final class ResolverTask {
    public final DelayedCallableFuture owner;
    public final Handler handler;
    public final Callable callable;

    public ResolverTask(DelayedCallableFuture owner, Handler handler, Callable callable, boolean flag, int kind) {
        this.owner = owner;
        this.handler = handler;
        this.callable = callable;
    }

    @SuppressWarnings("unchecked")
    public Object attachCompleter(ResultCompleter completer) {
        completer.addCancellationListener(() -> {
            if (owner.result.getAndSet(null) != null) handler.removeCallbacks(owner);
        });
        owner.result.set(completer);
        return "HandlerScheduledFuture-" + callable;
    }
}
