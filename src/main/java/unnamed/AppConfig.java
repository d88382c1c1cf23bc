package unnamed;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

/** The splash state: the splash stays until the content first appears. */
public final class AppConfig {
    public static volatile boolean keepOnScreen = true;

    public static final ReactMarker.MarkerListener markerListener = (name, tag, instanceKey) -> {
        if (name == ReactMarkerConstants.CONTENT_APPEARED) {
            keepOnScreen = false;
        }
    };

    private AppConfig() {
    }
}
