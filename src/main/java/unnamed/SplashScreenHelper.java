/*
 * install and setCallback act independently on the same activity. The API 31 subclass overrides
 * only setCallback, so install's theme swap runs on both paths.
 */
package unnamed;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.veldevan.braid.R;

/** Splash screen before API 31: switches to the post-splash theme and shows an overlay until the content draws. */
public class SplashScreenHelper {
    public final Activity activity;

    public SplashScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        TypedValue value = new TypedValue();
        // The theme changes only when the attribute resolves to a non-zero resource id; otherwise
        // the current theme stays.
        if (activity.getTheme().resolveAttribute(R.attr.postSplashScreenTheme, value, true)
                && value.resourceId != 0) {
            activity.setTheme(value.resourceId);
        }
    }

    public void setCallback(SplashExitListener listener) {
        SplashViewProvider provider = new SplashViewProvider(activity);
        provider.onAttach();
        View content = activity.findViewById(android.R.id.content);
        // Drawing is never cancelled, since onPreDraw always returns true; while
        // AppConfig.keepOnScreen is true the listener stays registered and checks again at the
        // next pre-draw.
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (AppConfig.keepOnScreen) {
                    return true;
                }
                // The listener is removed before the callback, so the exit listener is told only
                // once.
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                listener.onSplashExit(provider);
                return true;
            }
        });
    }
}
