package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Merged lambda; kind 3 holds the first draws back while the splash is kept on screen. */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    private final View view;

    public PreDrawListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (AppConfig.keepOnScreen) {
            return false;
        }
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
