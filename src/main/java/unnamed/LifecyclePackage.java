package unnamed;

import android.content.Context;

import java.util.List;

/** One of the app's packages: it builds the lifecycle listeners of its modules. */
public interface LifecyclePackage {
    List<LifecycleEntry> createListeners(Context context);
}
