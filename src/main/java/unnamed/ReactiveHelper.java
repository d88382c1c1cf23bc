/*
 * attachOperator wraps an Operator in an OperatorWrapper and returns whatever source.attach
 * yields; cachedValue is a shared static Boolean that starts null.
 */
package unnamed;

public abstract class ReactiveHelper {
    public static Boolean cachedValue = null;

    @SuppressWarnings("unchecked")
    public static Source attachOperator(Source source, Operator operator) {
        return source.attach(new OperatorWrapper(operator));
    }
}
