/*
 * Renders type annotations as text.
 */
package unnamed;

public final class TypeRenderer {
    public static final TypeRenderer ANNOTATION_RENDERER = new TypeRenderer();

    /**
     * Only the annotation's name is rendered; target is ignored.
     */
    public String renderAnnotation(TypeAnnotation annotation, Object target) {
        return annotation.getName();
    }
}
