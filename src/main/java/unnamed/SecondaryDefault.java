/*
 * Builds the default value of LazyHolder.secondary.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke returns a new, distinct Object; INSTANCE is the shared function.
 */
public final class SecondaryDefault implements Function0<Object> {
    public static final SecondaryDefault INSTANCE = new SecondaryDefault();

    @Override
    public Object invoke() {
        return new Object();
    }
}
