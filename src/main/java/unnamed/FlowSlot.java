/*
 * A slot of a SlotPool: allocate claims it when free, free releases it and returns the
 * continuations to resume (never null, possibly empty).
 */
package unnamed;

public abstract class FlowSlot {
    public abstract boolean allocate(SlotPool pool);

    public abstract ContinuationCallback[] free(SlotPool pool);
}
