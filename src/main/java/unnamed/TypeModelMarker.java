/*
 * Marks a type model.
 */
package unnamed;

public interface TypeModelMarker {
}
