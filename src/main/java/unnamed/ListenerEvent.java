/*
 * An event delivered to each listener element.
 */
package unnamed;

public interface ListenerEvent {
    void invoke(Object element);
}
