/*
 * Joins any number of strings in order, with no separator.
 */
package unnamed;

public final class StringConcat {
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
