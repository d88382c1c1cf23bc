/*
 * Base for annotated Kotlin types whose nullability and annotation changes go through abstract
 * Impl methods returning this narrower type, and whose toString renders annotations, constructor,
 * arguments and a nullable mark.
 */
package unnamed;

import java.util.Iterator;

public abstract class AnnotatedKotlinType extends TypeBase implements SimpleTypeModel, TypeModelMarker {

    @Override
    public TypeBase withNullability(boolean newNullability) {
        return withNullabilityImpl(newNullability);
    }

    @Override
    public TypeBase withAnnotations(AnnotationSet newAnnotations) {
        return withAnnotationsImpl(newAnnotations);
    }

    public abstract AnnotatedKotlinType withAnnotationsImpl(AnnotationSet newAnnotations);

    @Override
    public String toString() {
        // Produces, for example, "[A] Map<K, V>?": each annotation in brackets followed by a
        // space, then the type constructor, the arguments in angle brackets only when there are
        // any, and ? when marked nullable.
        StringBuilder result = new StringBuilder();
        Iterator iterator = getAnnotations().iterator();
        while (iterator.hasNext()) {
            TypeAnnotation annotation = (TypeAnnotation) iterator.next();
            result.append("[").append(TypeRenderer.ANNOTATION_RENDERER.renderAnnotation(annotation, null)).append("] ");
        }
        result.append(getTypeConstructor());
        if (!getArguments().isEmpty()) {
            CollectionsUtil.joinTo(getArguments(), result, ", ", "<", ">", null, 112);
        }
        if (isMarkedNullable()) {
            result.append("?");
        }
        return result.toString();
    }

    public abstract AnnotatedKotlinType withNullabilityImpl(boolean newNullability);
}
