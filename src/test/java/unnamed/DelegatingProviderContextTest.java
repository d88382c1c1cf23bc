/*
 * Checks that a DelegatingProvider of kind 0, given the application's base context, produces a
 * ContextFactory holding the Application itself rather than that base context.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelegatingProviderContextTest {
    @Test public void kindZeroCreatesFromApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        Object made = new DelegatingProvider(0, app.getBaseContext()).get();
        assertSame(app, ((ContextFactory) made).context);
    }
}
