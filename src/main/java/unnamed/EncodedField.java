/*
 * Key under which a field's encoding tag is attached to its descriptor.
 */
package unnamed;

public interface EncodedField {
}
