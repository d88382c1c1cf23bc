/* A double-ended queue safe to read on one thread while another adds or removes entries. */
package unnamed;

import java.util.concurrent.ConcurrentLinkedDeque;

public final class ArrayQueue extends ConcurrentLinkedDeque<Object> {
    public Object firstOrNull() {
        return peekFirst();
    }
}
