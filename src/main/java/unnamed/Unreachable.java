/*
 * fail always throws NoWhenBranchMatchedException and never returns normally.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class Unreachable {
    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }
}
