package unnamed;

/** Feature-flag overrides: kind 0 for the canary release level, kind 1 for stable. */
public final class ReleaseChannelOverrides {
    public final int kind;

    public ReleaseChannelOverrides(int kind) {
        this.kind = kind;
    }
}
