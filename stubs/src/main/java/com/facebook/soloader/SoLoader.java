/*
 * Stand-in for React Native's SoLoader, which loads native libraries that can't run on a JVM.
 * It keeps the merged-library mapping and, like the real loader, makes its library directory in
 * the app's data directory on init (an IOException when it can't); nothing native is loaded.
 */
package com.facebook.soloader;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class SoLoader {
    /** The merged-library mapping, set before init. */
    public static Object externalSoMapping;

    private static Context context;
    private static int flags;

    private SoLoader() {
    }

    public static synchronized void init(Context c, int initFlags) throws IOException {
        File dir = new File(c.getApplicationInfo().dataDir, "lib-main");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        context = c.getApplicationContext();
        flags = initFlags;
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }
}
