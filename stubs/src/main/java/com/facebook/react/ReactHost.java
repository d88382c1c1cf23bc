/*
 * Stand-in for React Native's React host, whose JavaScript runtime can't run on a JVM: it makes
 * surfaces that show the component's name.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.interfaces.fabric.ReactSurface;

import unnamed.AppContext;
import unnamed.BraidTunnelModule;

public class ReactHost {
    public final Context context;
    /** The native modules JavaScript calls, with the app's own BraidTunnel registered. */
    public final AppContext appContext;

    public ReactHost(Context context) {
        this.context = context;
        appContext = new AppContext(context);
        appContext.register(new BraidTunnelModule());
    }

    public ReactSurface createSurface(Context context, String moduleName, Bundle initialProps) {
        return new ReactSurface(context, moduleName, initialProps);
    }
}
