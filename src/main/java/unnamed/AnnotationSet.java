/*
 * The annotations on a type.
 */
package unnamed;

public interface AnnotationSet extends Iterable<TypeAnnotation> {
}
