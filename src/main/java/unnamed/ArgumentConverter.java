/* LocalPageView bodies: kind 9 reload, kind 10 back (when there is history), kind 11 the view init. */
package unnamed;

import android.webkit.WebView;

import com.veldevan.tunnel.LocalPageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kinds 9 and 10 expect an array whose first element is a LocalPageView. Any other kind does
 * nothing, and every kind returns Unit.
 */
public final class ArgumentConverter implements Function1<Object, Object> {
    public final int kind;

    public ArgumentConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object a) {
        if (kind == 9) {
            ((LocalPageView) ((Object[]) a)[0]).getWeb().reload();
        } else if (kind == 10) {
            WebView web = ((LocalPageView) ((Object[]) a)[0]).getWeb();
            // Going back only when there is history makes the call a no-op on the first page.
            if (web.canGoBack()) {
                web.goBack();
            }
        }
        return Unit.INSTANCE;
    }
}
