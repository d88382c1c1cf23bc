package unnamed;

import android.util.Log;

/** Reports a recoverable error to the log. */
public final class ErrorReporter {
    public static void report(String message) {
        Log.e("Braid", message);
    }
}
