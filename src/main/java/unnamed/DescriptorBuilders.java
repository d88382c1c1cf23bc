/*
 * Builds field descriptors as maps from property keys to values.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DescriptorBuilders {
    private DescriptorBuilders() {}

    /**
     * Makes a one-entry ordered map from the class key to the value.
     */
    public static Map attach(Class key, Object value) {
        Map descriptor = new LinkedHashMap();
        descriptor.put(key, value);
        return descriptor;
    }

    /**
     * Wraps a descriptor under its integer index in a new one-entry map.
     */
    public static Map withIndex(Object descriptor, int index) {
        Map indexed = new LinkedHashMap();
        indexed.put(index, descriptor);
        return indexed;
    }

    public static Map finish(Object descriptor) {
        // Copies the map, so later changes to the argument do not show, and makes the copy
        // read-only.
        return Collections.unmodifiableMap(new LinkedHashMap((Map) descriptor));
    }
}
