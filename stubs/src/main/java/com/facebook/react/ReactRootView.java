/* Stand-in for React Native's root view: it logs CONTENT_APPEARED when its first child arrives. */
package com.facebook.react;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

/**
 * This stub fixes the marker's instance key at 1, whereas React Native passes the root view's tag.
 * Here the marker fires whenever a child joins an empty view, so it can fire again after the view
 * is emptied.
 */
public class ReactRootView extends FrameLayout {
    private final String jsModuleName;

    public ReactRootView(Context context, String jsModuleName) {
        super(context);
        this.jsModuleName = jsModuleName;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() == 1) {
            ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED, jsModuleName, 1);
        }
    }
}
