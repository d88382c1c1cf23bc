/*
 * Synchronized pool of FlowSlot objects. acquire finds and allocates a free slot, growing the
 * array as needed, and release frees a slot and resumes the continuations it returns. Both keep
 * count, which an optional CounterFlow from getSubscriptionCounts mirrors; counter updates and
 * resumes run after the monitor is released.
 */
package unnamed;

import java.util.Arrays;

import kotlin.Unit;

public abstract class SlotPool {

    public FlowSlot[] slots;
    public int nextIndex;
    public int count;
    public CounterFlow subscriptionCounts;
    public final FlowSlot acquire() {
        FlowSlot[] slots;
        FlowSlot slot;
        CounterFlow counts;
        synchronized (this) {
            slots = this.slots;
            if (slots == null) {
                slots = createSlotArray();
                this.slots = slots;
            } else if (count >= slots.length) {
                slots = Arrays.copyOf(slots, slots.length * 2);
                this.slots = slots;
            }
            int _nextIndex = nextIndex;
            // Scans circularly from nextIndex, creating missing slots, until one accepts allocate;
            // the index after that slot becomes the next starting point.
            do {
                slot = slots[_nextIndex];
                if (slot == null) {
                    slot = createSlot();
                    slots[_nextIndex] = slot;
                }

                _nextIndex += 1;
                if (_nextIndex >= slots.length) _nextIndex = 0;
            } while (!slot.allocate(this));
            nextIndex = _nextIndex;
            count++;
            counts = subscriptionCounts;
        }

        if (counts != null) counts.adjust(1);

        return slot;
    }

    public abstract FlowSlot createSlot();

    public abstract FlowSlot[] createSlotArray();

    public final void release(FlowSlot slot) {
        ContinuationCallback[] toResume;
        CounterFlow counts;

        synchronized (this) {
            count--;
            // When the pool empties, scanning restarts from index 0.
            if (count == 0) nextIndex = 0;
            counts = subscriptionCounts;
            toResume = slot.free(this);
        }

        // Continuations returned by free are resumed with Unit outside the monitor; null entries
        // are skipped.
        for (int i = 0, c = toResume.length; i < c; ++i) {
            ContinuationCallback cont = toResume[i];
            if (cont != null) cont.resumeWith(Unit.INSTANCE);
        }

        if (counts != null) counts.adjust(-1);
    }

    /**
     * Created lazily and seeded with the current count, so late observers see the right value;
     * synchronized so the count agrees with acquire and release.
     */
    synchronized public final CounterFlow getSubscriptionCounts() {
        CounterFlow result = subscriptionCounts;
        if (result == null) {
            result = new CounterFlow(1, Integer.MAX_VALUE, OverflowPolicy.DROP_OLDEST);
            result.emitCount(count);
            subscriptionCounts = result;
        }
        return result;
    }
}
