package unnamed;

/** Decides whether a content group runs, or skips it. */
public interface ComposeHost {
    boolean shouldRun(int changed, boolean dirty);

    void skipGroup();
}
