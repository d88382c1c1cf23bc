package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Fails a read of a late-initialised property that is still unset. */
public final class LateinitChecks {
    private LateinitChecks() {
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
