package unnamed;

import android.content.res.Resources;

/** Converts between dp and px at the system display density. */
public final class Dimensions {
    public static float toPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float toDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
