/*
 * Adapts the activity's platform SplashScreenView to SplashViewProvider. platformView must be
 * assigned before getPlatformView or removeSplashScreen runs; otherwise both fail through
 * Intrinsics.throwUninitializedPropertyAccessException. Removal detaches the splash view, and
 * below API 33 it also reapplies the system bar theme from the activity's theme to its decor view.
 */
package unnamed;

import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import com.veldevan.braid.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps the platform {@link SplashScreenView} of the main activity.
 */
public final class SplashScreenController extends SplashViewProvider {
    public SplashScreenController(final MainActivity activity) {
        super(activity);
    }

    @Override
    public void onAttach() {
    }

    @Override
    public ViewGroup getPlatformView() {
        if (platformView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("platformView");
            // throw null ends the branch with a NullPointerException should the call above
            // ever return.
            throw null;
        }
        return platformView;
    }

    @Override
    public void removeSplashScreen() {
        if (platformView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("platformView");
            throw null;
        }

        platformView.remove();

        // Only API levels below 33 reapply the theme after removal; each call passes a fresh
        // TypedValue.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            final var theme     = activity.getTheme();
            final var decorView = activity.getWindow().getDecorView();

            SystemBarThemes.apply(theme, decorView, new TypedValue());
        }
    }

    /**
     * Public and unset until a caller assigns it; both methods above check it first.
     */
    public SplashScreenView platformView;
}
