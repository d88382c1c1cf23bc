package unnamed;

/** A package's application lifecycle listener. */
public interface LifecycleEntry {
    String getModuleName();
}
