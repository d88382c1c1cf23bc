package unnamed;

import android.util.Log;

/** Logs a start-up failure; the caller then ends start-up early. */
public final class ExceptionLogger {
    private static final String TAG = "Braid";

    private ExceptionLogger() {
    }

    public static void handle(Throwable t) {
        Log.e(TAG, "Native library init failed", t);
    }
}
