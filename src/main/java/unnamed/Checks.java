/*
 * Null checks raising NullPointerException with a message.
 */
package unnamed;

public final class Checks {
    private Checks() {}

    public static void throwNull(String message) {
        throw new NullPointerException(message);
    }
}
