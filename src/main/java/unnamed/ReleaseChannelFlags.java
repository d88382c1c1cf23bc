package unnamed;

/** Feature-flag provider for the experimental release level. */
public final class ReleaseChannelFlags {
    public final int kind;

    public ReleaseChannelFlags(int kind) {
        this.kind = kind;
    }
}
