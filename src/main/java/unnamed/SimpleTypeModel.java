/*
 * Marks a simple (not flexible) type.
 */
package unnamed;

public interface SimpleTypeModel {
}
