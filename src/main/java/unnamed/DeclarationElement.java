/*
 * Marks a declaration.
 */
package unnamed;

public interface DeclarationElement {
}
