package unnamed;

/** The release level the app runs at, set when the process starts. */
public final class ReleaseChannel {
    public static ReleaseLevel level = ReleaseLevel.STABLE;

    private ReleaseChannel() {
    }
}
