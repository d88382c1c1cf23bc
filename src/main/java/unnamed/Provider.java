/*
 * Supplies a ProvidedValue through its single provide method.
 */
package unnamed;

public interface Provider {
    ProvidedValue provide();

}
