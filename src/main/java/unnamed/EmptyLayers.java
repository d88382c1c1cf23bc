package unnamed;

import java.util.Collections;
import java.util.List;

/** The shared empty layer list of a fresh composite background. */
public final class EmptyLayers {
    public static final List INSTANCE = Collections.emptyList();
}
