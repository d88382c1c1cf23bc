/*
 * Copies two boolean theme attributes into the window insets controller's light-bar flags.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsetsController;

/** Applies the theme's light status and navigation bar settings to a decor view. */
public final class SystemBarThemes {
    private SystemBarThemes() {
    }

    /**
     * The caller's TypedValue is reused for both lookups. The mask covers both light flags, so a
     * flag absent from appearance is cleared; a theme setting neither turns off both light
     * appearances.
     */
    public static void apply(Resources.Theme theme, View decor, TypedValue value) {
        int appearance = 0;
        if (theme.resolveAttribute(android.R.attr.windowLightStatusBar, value, true) && value.data != 0) {
            appearance |= WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        }
        if (theme.resolveAttribute(android.R.attr.windowLightNavigationBar, value, true) && value.data != 0) {
            appearance |= WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        }
        decor.getWindowInsetsController().setSystemBarsAppearance(appearance,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
