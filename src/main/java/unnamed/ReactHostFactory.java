/*
 * Builds the React host once per process under a class-wide lock, then hands that same host to
 * every later caller, whichever factory instance asks.
 */
package unnamed;

import android.content.Context;

import com.facebook.react.ReactHost;

/** Builds the process's one React host. */
public final class ReactHostFactory {
    private static ReactHost host;

    private final Context context;

    public ReactHostFactory(Context context) {
        this.context = context;
    }

    public ReactHost createSafe() {
        synchronized (ReactHostFactory.class) {
            if (host == null) {
                // Only the first caller's context is used, turned into its application context;
                // contexts given to later factories are never read.
                host = new ReactHost(context.getApplicationContext(), PackageFactory.packages());
            }
            return host;
        }
    }
}
