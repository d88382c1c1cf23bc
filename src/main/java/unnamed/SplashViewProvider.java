/*
 * Supplies the overlay that SplashScreenHelper hands to its exit listener: onAttach creates it and
 * adds it to the decor view, and the other methods read it. onAttach must run first, since
 * getPlatformView and removeSplashScreen use the view it creates.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldevan.braid.R;

/** The splash view before API 31: an overlay on the decor view in the splash colour. */
public class SplashViewProvider {
    public final Activity activity;
    private FrameLayout view;

    public SplashViewProvider(Activity activity) {
        this.activity = activity;
    }

    public void onAttach() {
        view = new FrameLayout(activity);
        view.setBackgroundResource(R.color.splashscreen_background);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getPlatformView() {
        return view;
    }

    public void removeSplashScreen() {
        // Checking the parent makes repeated removal harmless.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
