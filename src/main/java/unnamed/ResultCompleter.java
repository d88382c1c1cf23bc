/*
 * Completes a CompleterFuture with a value or a failure.
 */
package unnamed;

/**
 * Writes straight into the future's delegate; set and setException return false once the delegate
 * is already completed, so only the first completion counts.
 */
public final class ResultCompleter {
    public final CompleterFuture future;

    public ResultCompleter(CompleterFuture future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.delegate.complete(value);
    }

    public boolean setException(Throwable t) {
        return future.delegate.completeExceptionally(t);
    }

    /**
     * Listeners are kept in the future's cancellationListeners list.
     */
    public void addCancellationListener(Runnable listener) {
        future.cancellationListeners.add(listener);
    }
}
