/* Builds small lists. */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class CollectionsHelper {
    private CollectionsHelper() {
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
