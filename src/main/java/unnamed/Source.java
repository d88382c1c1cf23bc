/*
 * A source that attaches a wrapped operator and yields the resulting source.
 */
package unnamed;

public interface Source {
    Source attach(OperatorWrapper wrapper);
}
