/*
 * String building helpers.
 */
package unnamed;

public final class PropertyReferenceFactory {
    private PropertyReferenceFactory() {}

    public static String concat(StringBuilder builder, String first, String second) {
        // Appends to the given builder in place, so the result also includes any text it already
        // held.
        return builder.append(first).append(second).toString();
    }
}
