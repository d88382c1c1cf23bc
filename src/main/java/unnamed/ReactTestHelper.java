package unnamed;

/** Starts a module under Espresso; only set up when Espresso is on the class path. */
public final class ReactTestHelper {
    private static ReactTestHelper instance;

    public final String moduleName;
    public final boolean flag;
    public boolean started;

    private ReactTestHelper(String moduleName, boolean flag) {
        this.moduleName = moduleName;
        this.flag = flag;
    }

    public static synchronized void setup(String moduleName, boolean flag) {
        instance = new ReactTestHelper(moduleName, flag);
    }

    public static synchronized ReactTestHelper instance() {
        return instance;
    }

    public void start() {
        started = true;
    }
}
