/*
 * A ready value that DelegatingProvider hands on as it is.
 */
package unnamed;

public interface PresetValue {
}
