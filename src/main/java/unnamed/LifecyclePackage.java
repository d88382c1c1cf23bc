package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** One of the app's packages: it hands over its modules and builds their lifecycle listeners. */
public interface LifecyclePackage {
    /** The modules the React host registers; each call gives the same instances. */
    List<? extends ModuleDefinitionBase> createModules();

    /** One entry per module, named after it. */
    default List<LifecycleEntry> createListeners(Context context) {
        List<LifecycleEntry> entries = new ArrayList<>();
        for (ModuleDefinitionBase module : createModules()) {
            String name = module.definition().getName();
            entries.add(() -> name);
        }
        return entries;
    }
}
