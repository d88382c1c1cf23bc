/*
 * Gives back the Class itself as the requested class object.
 */
package unnamed;

public final class ClassRegistry {
    public static final ClassRegistry instance = new ClassRegistry();

    public Object classOf(Class<?> type) {
        return type;
    }
}
