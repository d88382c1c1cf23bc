package unnamed;

import java.util.Collections;
import java.util.List;

/** The screen's package: the BraidScreen module, with a lifecycle entry named after it. */
public final class ScreenPackage implements LifecyclePackage {
    private final ScreenModule module = new ScreenModule();

    @Override
    public List<ScreenModule> createModules() {
        return Collections.singletonList(module);
    }
}
