/*
 * Checks a value in a validation context.
 */
package unnamed;

public interface ValueValidator {
    void validate(Object value, Object context);
}
