/*
 * An annotation on a type, known by its name.
 */
package unnamed;

public interface TypeAnnotation {
    String getName();
}
