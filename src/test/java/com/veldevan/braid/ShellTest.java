/*
 * Checks the application's start and the main activity under Robolectric: what onCreate left
 * configured (release level, native loading, feature flags, package listeners), that a failing
 * native init is logged and cuts the start short, that the splash gate holds drawing until content
 * appears and the platform splash view leaves, and how back behaves by SDK level. The tests share
 * static state in AppConfig, PackageCache, ReactNativeSetup and Build.VERSION.SDK_INT, so setUp
 * and tearDown reset the parts that later tests read.
 */
package com.veldevan.braid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;
import unnamed.LifecycleEntry;
import unnamed.PackageCache;
import unnamed.PreDrawListener;
import unnamed.ReactNativeSetup;
import unnamed.ReleaseChannel;
import unnamed.ReleaseChannelOverrides;
import unnamed.ReleaseLevel;
import unnamed.SplashScreenController;
import unnamed.ErrorLog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The Application Robolectric created for this test; its onCreate has already run before
     * setUp.
     */
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // keepOnScreen is static and the splash test expects create to clear it, so each test
        // begins with it set to true.
        AppConfig.keepOnScreen = true;
    }

    @After
    public void tearDown() {
        // The back test lowers SDK_INT to 30; restoring 35 keeps later tests at the level they
        // assume.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void launchRunsEveryStepAndKeepsTheListeners() {
        // Nothing is started here: these assertions read what the application's onCreate left in
        // static fields.
        assertEquals(ReleaseLevel.STABLE, ReleaseChannel.level);
        assertSame(OpenSourceMergedSoMapping.INSTANCE, SoLoader.externalSoMapping);
        assertTrue(SoLoader.isInitialized());
        // The cast fails the test with ClassCastException unless the installed flag provider is a
        // ReleaseChannelOverrides.
        ReleaseChannelOverrides flags = (ReleaseChannelOverrides) ReactNativeFeatureFlagsCxxInterop.INSTANCE.getProvider();
        assertEquals(1, flags.kind);
        assertTrue(ReactNativeSetup.loaded);
        List<LifecycleEntry> listeners = PackageCache.listeners;
        // The first registered listener must report the module name BraidTunnel.
        assertEquals("BraidTunnel", listeners.get(0).getModuleName());

        // A configuration change must not rebuild the listener list: assertSame requires the very
        // same list object afterwards.
        app.onConfigurationChanged(new Configuration());
        assertSame(listeners, PackageCache.listeners);
    }

    @Test
    public void initFailureIsLoggedAndEndsStartEarly() throws Exception {
        // delete returns true only if lib-main exists as an empty directory after the first start;
        // putting a plain file in its place makes the second onCreate fail with an error that
        // names lib-main.
        File dir = new File(app.getApplicationInfo().dataDir, "lib-main");
        assertTrue(dir.delete());
        assertTrue(dir.createNewFile());
        // Clearing both markers first lets the assertions show that the second start stopped
        // before setting them again.
        PackageCache.listeners = null;
        ReactNativeSetup.loaded = false;

        app.onCreate();

        assertFalse(ReactNativeSetup.loaded);
        assertNull(PackageCache.listeners);
        // The failure is logged at ERROR under tag Braid with its throwable attached, and onCreate
        // returns instead of throwing.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Braid").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.throwable.getMessage().contains("lib-main"));
    }

    @Test
    public void splashStaysUntilContentAppearsThenLeavesThroughItsCallback() {
        // Only create runs, so the activity is neither started nor drawn yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // The surface's first child logged CONTENT_APPEARED during create.
        assertFalse(AppConfig.keepOnScreen);

        // Re-arming the flag lets the pre-draw gate be checked by hand.
        AppConfig.keepOnScreen = true;
        View content = activity.findViewById(android.R.id.content);
        // The gate is asserted to answer false to onPreDraw, holding the frame, until a
        // CONTENT_APPEARED marker is logged, and true from then on.
        PreDrawListener gate = new PreDrawListener(3, content);
        content.getViewTreeObserver().addOnPreDrawListener(gate);
        assertFalse(gate.onPreDraw());
        // This is the same marker the surface logged during create; after it the gate lets the
        // frame draw.
        ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED, "main", 1);
        assertTrue(gate.onPreDraw());


        // On SDK 35 the platform splash view leaves through SplashScreenController: ErrorLog(2)
        // fades it out, then it is removed.
        SplashScreenView splash = ReflectionHelpers.callConstructor(SplashScreenView.class,
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, activity));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(splash);
        // platformView is set by hand so that the exit path has a real view in the decor to fade
        // and remove.
        SplashScreenController controller = new SplashScreenController(activity);
        controller.platformView = splash;
        new ErrorLog(2).onSplashExit(controller);
        // Advancing the main looper by a second lets the fade and the step after it finish before
        // visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void backOnApi30MovesTaskToBackAndOnNewerFinishes() {
        // At SDK 35, the level tearDown restores, onBackPressed finishes the activity.
        MainActivity newer = Robolectric.buildActivity(MainActivity.class).setup().get();
        newer.onBackPressed();
        assertTrue(newer.isFinishing());

        // SDK_INT changes before the second activity is built, so that activity sees 30; there
        // back leaves it unfinished, as moving the task to the back does.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        older.onBackPressed();
        assertFalse(older.isFinishing());
    }
}
