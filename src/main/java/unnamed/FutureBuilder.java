/*
 * Builds a CompleterFuture and hands its completer to the resolver at once.
 */
package unnamed;

public final class FutureBuilder {
    private FutureBuilder() {}

    public static CompleterFuture create(ResolverTask resolver) {
        CompleterFuture future = new CompleterFuture();
        resolver.attachCompleter(new ResultCompleter(future));
        return future;
    }
}
