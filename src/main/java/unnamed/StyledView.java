package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** A view group whose background ViewBackgroundUtils styles. */
public class StyledView extends ViewGroup {
    public StyledView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
