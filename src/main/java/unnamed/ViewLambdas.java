/* View prop setters; URL_SETTER opens the url prop in its LocalPageView. */
package unnamed;

import android.view.View;

import com.veldevan.tunnel.LocalPageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * invoke ignores kind and always opens the value as a URL, so the view must be a LocalPageView and
 * the value a String, or a ClassCastException follows.
 */
public final class ViewLambdas implements Function2<View, Object, Unit> {
    public static final ViewLambdas URL_SETTER = new ViewLambdas(0);
    public final int kind;

    public ViewLambdas(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(View view, Object value) {
        ((LocalPageView) view).open((String) value);
        return Unit.INSTANCE;
    }
}
