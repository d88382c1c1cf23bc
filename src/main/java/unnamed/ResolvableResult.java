/*
 * Result of a CompleterFuture; its get methods rethrow failures unchecked.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A CompletableFuture whose get methods throw no ExecutionException; failures surface unchecked,
 * as from join.
 */
public final class ResolvableResult extends CompletableFuture<Object> {
    @Override
    public Object get() {
        // join waits without a timeout and throws CompletionException or CancellationException
        // rather than checked exceptions.
        return join();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        try {
            return super.get(timeout, unit);
        } catch (ExecutionException e) {
            // Rewraps the cause so both get methods report failures alike; timeouts and interrupts
            // still pass through as checked exceptions.
            throw new CompletionException(e.getCause());
        }
    }
}
