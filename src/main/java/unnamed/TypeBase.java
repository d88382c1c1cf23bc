/*
 * A type with annotations, a constructor, arguments and nullability.
 */
package unnamed;

import java.util.List;

public abstract class TypeBase {
    public abstract TypeBase withNullability(boolean nullable);

    public abstract TypeBase withAnnotations(AnnotationSet annotations);

    public abstract AnnotationSet getAnnotations();

    public abstract Object getTypeConstructor();

    public abstract List getArguments();

    public abstract boolean isMarkedNullable();
}
