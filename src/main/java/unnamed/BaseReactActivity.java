/*
 * Activity that, in onCreate, creates a surface from the application's React host for the
 * component that getMainComponentName names ("main" unless overridden), then shows its view and
 * starts it. Back presses go through onDefaultBackPressed, which subclasses can override or call
 * to get the system behaviour.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.interfaces.fabric.ReactSurface;
import com.veldevan.braid.MainApplication;

/** Shows the app's main React component, a surface of the application's React host. */
public abstract class BaseReactActivity extends Activity {
    protected ReactSurface surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surface = ((MainApplication) getApplication()).getReactHost()
                .createSurface(this, getMainComponentName(), null);
        setContentView(surface.getView());
        surface.start();
    }

    protected String getMainComponentName() {
        return "main";
    }

    @Override
    public void onBackPressed() {
        onDefaultBackPressed();
    }

    public void onDefaultBackPressed() {
        super.onBackPressed();
    }
}
