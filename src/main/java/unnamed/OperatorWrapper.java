/*
 * Wraps an Operator for attaching to a Source.
 */
package unnamed;

public final class OperatorWrapper {
    public final Operator operator;

    public OperatorWrapper(Operator operator) {
        this.operator = operator;
    }
}
