/* Stand-in for React Native's ReactMarker: listeners told of each performance marker logged. */
package com.facebook.react.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReactMarker {
    public interface MarkerListener {
        void logMarker(ReactMarkerConstants name, String tag, int instanceKey);
    }

    private static final List<MarkerListener> listeners = new CopyOnWriteArrayList<>();

    private ReactMarker() {
    }

    /**
     * Unlike React Native's ReactMarker, this stub offers no removeListener, so a listener stays
     * in the static list for the life of the process.
     */
    public static void addListener(MarkerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * This stub only calls the Java listeners, whereas React Native's logMarker also forwards the
     * marker to its native side.
     */
    public static void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
        for (MarkerListener listener : listeners) {
            listener.logMarker(name, tag, instanceKey);
        }
    }
}
