package unnamed;

import com.veldevan.braid.MainActivity;

/** Splash screen from API 31: the platform's splash view leaves through the exit listener. */
public final class SplashScreenHelperApi31 extends SplashScreenHelper {
    public SplashScreenHelperApi31(MainActivity activity) {
        super(activity);
    }

    @Override
    public void setCallback(SplashExitListener listener) {
        activity.getSplashScreen().setOnExitAnimationListener(view -> {
            SplashScreenController controller = new SplashScreenController((MainActivity) activity);
            controller.platformView = view;
            listener.onSplashExit(controller);
        });
    }
}
