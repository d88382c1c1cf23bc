/*
 * A ready instance that DelegatingProvider hands on as it is.
 */
package unnamed;

public interface PresetInstance {
}
