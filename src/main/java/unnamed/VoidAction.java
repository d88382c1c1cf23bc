/* A posted action with no argument and no result. */
package unnamed;

public interface VoidAction {
    void invoke();
}
