package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Reached when a release level has no feature-flag overrides. */
public final class ReleaseChannelErrors {
    private ReleaseChannelErrors() {
    }

    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }
}
