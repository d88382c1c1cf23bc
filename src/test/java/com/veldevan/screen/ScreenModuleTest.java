/*
 * Drives the BraidScreen view through the AppContext of the React host that MainActivity's start
 * builds: the view is created by name, its session is set as a prop, and stats and keyboard are
 * called as view methods that resolve PromiseHandles. The view connects to a ScreenHost on the
 * loopback address. The test then checks the control messages the host receives, the onState and
 * onKeyboard events the listener collects, and a positive round trip in stats.
 */
package com.veldevan.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.veldevan.braid.MainActivity;
import com.veldevan.braid.MainApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import remotehost.ScreenHost;
import unnamed.AppContext;
import unnamed.PromiseHandle;
import unnamed.ReactHostFactory;

/** The BraidScreen module as JavaScript uses it, through the host the app's start builds. */
@RunWith(RobolectricTestRunner.class)
public class ScreenModuleTest {
    @Test
    public void screenViewFromTheModuleConnectsReportsAndShowsTheKeyboard() throws Exception {
        // Clearing the cached static host makes this activity's start build a fresh host instead
        // of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(ReactHostFactory.class, "host", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppContext ctx = ((MainApplication) activity.getApplication()).getReactHost().appContext;
        // await reads this list on the test thread while events may be added from another thread,
        // so it is a copy-on-write list.
        List<String> events = new CopyOnWriteArrayList<>();
        ctx.setListener((source, name, body) -> {
            // Each event is reduced to its name and the first value of its body, e.g. onState with
            // state connected becomes "onState connected".
            events.add(name + " " + body.values().iterator().next());
            return Unit.INSTANCE;
        });
        byte[] key = new byte[16];
        // The host is given the same key that the session sends below in base64, and a picture
        // size of 64x48.
        ScreenHost host = new ScreenHost(key, 64, 48);
        ScreenView view = (ScreenView) ctx.createView("BraidScreen", activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        // Layout happens on looper turns, so this waits until the 300x300 params are applied
        // before the size can be reported.
        ScreenViewTest.await(() -> view.getWidth() == 300);
        view.surfaceCreated(((SurfaceView) view.getChildAt(0)).getHolder());
        Map<String, Object> session = new HashMap<>();
        session.put("key", Base64.encodeToString(key, Base64.NO_WRAP));
        // A place is an address and a port joined by |; here it is the single loopback port the
        // host listens on.
        session.put("places", Arrays.asList("127.0.0.1|" + host.port()));
        ctx.setProp(view, "session", session);
        try {
            // The host must receive hello and then size 300x300, in that order; on a timeout poll
            // returns null after 5 s, which fails assertEquals.
            assertEquals("hello", host.controls.poll(5, TimeUnit.SECONDS));
            assertEquals("size 300x300", host.controls.poll(5, TimeUnit.SECONDS));
            ScreenViewTest.await(() -> events.contains("onState connected"));
            PromiseHandle stats = new PromiseHandle();
            // stats is called again on each retry so the handle holds a current result; the loop
            // ends once roundTrip is above zero.
            ScreenViewTest.await(() -> {
                ctx.callMethod(view, "stats", stats);
                return (Double) ((Map<?, ?>) stats.getValue()).get("roundTrip") > 0;
            });
            // The assertion below does not wait, so the onKeyboard true event must be emitted
            // during this call.
            ctx.callMethod(view, "keyboard", new PromiseHandle(), true);
            assertTrue(events.contains("onKeyboard true"));
        } finally {
            // The view is stopped, the host socket closed and the context destroyed even when an
            // assertion above failed.
            view.stop();
            host.socket.close();
            ctx.destroy();
        }
    }
}
