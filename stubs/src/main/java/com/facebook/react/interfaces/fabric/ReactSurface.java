/* Stand-in for React Native's surface: a root view that, once started, shows the component's name. */
package com.facebook.react.interfaces.fabric;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;

public class ReactSurface {
    private final ReactRootView view;
    private final String moduleName;

    public ReactSurface(Context context, String moduleName, Bundle initialProps) {
        this.moduleName = moduleName;
        this.view = new ReactRootView(context, moduleName);
    }

    public ViewGroup getView() {
        return view;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Runs no JavaScript, unlike React Native; it only adds the module name as text.
     */
    public void start() {
        TextView text = new TextView(view.getContext());
        text.setText(moduleName);
        view.addView(text);
    }
}
