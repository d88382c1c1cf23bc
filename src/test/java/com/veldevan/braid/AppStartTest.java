/*
 * Builds the main activity under Robolectric, writes its whole view tree as indented text to
 * standard output, and then checks that the first child of the content frame is a ReactRootView
 * for module "main" whose first child is a TextView showing main.
 */
package com.veldevan.braid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric creates MainApplication, then MainActivity is created, started and
 * resumed; what the screen then holds is printed. Run it alone with
 * {@code mvn -B test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsTheMainComponent() {
        // setup() drives create, start, postCreate, resume and visible in order, so the layout the
        // start builds is in place before anything is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), "", screen);
        System.out.println("Screen of " + activity.getClass().getName() + ":\n" + screen);

        // Both casts assume content is a ViewGroup holding the React root first; either mismatch
        // throws ClassCastException and fails the test.
        ReactRootView root = (ReactRootView) ((ViewGroup) content).getChildAt(0);
        assertEquals("main", root.getJSModuleName());
        assertEquals("main", ((TextView) root.getChildAt(0)).getText().toString());
        assertTrue(screen.toString().contains("\"main\""));
    }

    /**
     * Depth-first pre-order walk: each view adds one line with its simple class name, indented two
     * spaces per level, and TextViews add their text in quotes; e.g. a TextView showing main at
     * depth 2 prints '    TextView "main"'.
     */
    private static void print(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
