/*
 * Looks up a string resource by id through the host's context.
 */
package unnamed;

public final class StringResources {
    public static String resolve(ComposeHostImpl host, int id) {
        return host.context.getString(id);
    }
}
