/*
 * Declares ValueProvider, a single-method source of an untyped value.
 */
package unnamed;

interface ValueProvider {
    Object get();
}
