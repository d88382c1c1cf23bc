package unnamed;

/** The new-architecture load step run once the native libraries are ready. */
public final class ReactNativeSetup {
    public static boolean loaded;

    private ReactNativeSetup() {
    }

    public static void init() {
        loaded = true;
    }
}
