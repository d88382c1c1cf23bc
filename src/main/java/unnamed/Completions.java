/*
 * Marks a resume token done by setting its completed flag.
 */
package unnamed;

public final class Completions {
    public static void complete(ResumeToken token) {
        token.completed = true;
    }
}
