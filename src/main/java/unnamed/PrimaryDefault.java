/*
 * Builds the default value of LazyHolder.primary.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class PrimaryDefault implements Function0<Object> {
    /**
     * One shared instance, since invoke keeps no state.
     */
    public static final PrimaryDefault INSTANCE = new PrimaryDefault();

    @Override
    public Object invoke() {
        // Each call returns a new, distinct Object, so no two results are identical.
        return new Object();
    }
}
