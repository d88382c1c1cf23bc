/*
 * Declaration element that lists its type parameters as an ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public interface TypeParameterHolder extends DeclarationElement {

    public abstract ArrayList getTypeParameters();
}
