/*
 * Holds the subscription count of a SlotPool; emitCount sets it and adjust moves it by a delta.
 */
package unnamed;

public final class CounterFlow {
    public final int replay;
    public final int extraBufferCapacity;
    public final OverflowPolicy onBufferOverflow;
    private int value;

    public CounterFlow(int replay, int extraBufferCapacity, OverflowPolicy onBufferOverflow) {
        this.replay = replay;
        this.extraBufferCapacity = extraBufferCapacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public synchronized void emitCount(int count) {
        value = count;
    }

    public synchronized void adjust(int delta) {
        value += delta;
    }

    public synchronized int getValue() {
        return value;
    }
}
