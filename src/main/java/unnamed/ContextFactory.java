/*
 * Made from a Context by DelegatingProvider; holds the application context.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory {
    public final Context context;

    public ContextFactory(Context context) {
        this.context = context;
    }

    public static ContextFactory create(Context context) {
        return new ContextFactory(context.getApplicationContext());
    }
}
