/*
 * Stand-in for React Native's React host, whose JavaScript runtime can't run on a JVM: it makes
 * surfaces that show the component's name.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.interfaces.fabric.ReactSurface;

import java.util.List;

import unnamed.AppContext;
import unnamed.LifecyclePackage;
import unnamed.ModuleDefinitionBase;

public class ReactHost {
    public final Context context;
    /** The native modules JavaScript calls: those the app's packages hand over. */
    public final AppContext appContext;

    public ReactHost(Context context, List<? extends LifecyclePackage> packages) {
        this.context = context;
        appContext = new AppContext(context);
        for (LifecyclePackage appPackage : packages) {
            for (ModuleDefinitionBase module : appPackage.createModules()) {
                appContext.register(module);
            }
        }
    }

    public ReactSurface createSurface(Context context, String moduleName, Bundle initialProps) {
        return new ReactSurface(context, moduleName, initialProps);
    }
}
