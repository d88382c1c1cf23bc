/*
 * Tests assorted runtime helpers: a slot pool that hands out, grows and frees slots while
 * publishing a subscriber count, and a timed task that resumes a listener. It also covers lazily
 * computed values, an operator-attaching helper, a remote callback that routes a flag to binder
 * setters or a listener, and DelegatingProvider's kinds 1 to 3. The slot test shares the static
 * resumed list and clears it first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;

public class MiscHelpersTest {
    /**
     * Collects the values given to the continuation callbacks that Slot.free returns. It is static
     * so the method reference inside the static Slot class can reach it.
     */
    static final List<Object> resumed = new ArrayList<>();

    static class Slot extends FlowSlot {
        boolean taken;

        /**
         * A free slot becomes taken and returns true. A slot that is already taken returns false.
         */
        @Override public boolean allocate(SlotPool pool) {
            if (taken) return false;
            return taken = true;
        }

        /**
         * Frees the slot and returns two callbacks: one that records into resumed, and a null
         * entry. The test sees a single Unit afterwards, so the pool resumes the non-null callback
         * with Unit and passes over the null.
         */
        @Override public ContinuationCallback[] free(SlotPool pool) {
            taken = false;
            return new ContinuationCallback[] {resumed::add, null};
        }
    }

    static class Pool extends SlotPool {
        @Override public FlowSlot createSlot() { return new Slot(); }
        /**
         * The first array holds two slots. The third acquire makes the pool replace it with a
         * four-slot array.
         */
        @Override public FlowSlot[] createSlotArray() { return new FlowSlot[2]; }
    }

    @Test public void slotPoolAcquiresGrowsReleasesAndCounts() {
        resumed.clear();
        Pool pool = new Pool();
        // Two acquires fill the two-slot array and the count flow reads 2. The third acquire
        // doubles the array to 4 and raises both count and flow to 3.
        FlowSlot a = pool.acquire(), b = pool.acquire();
        CounterFlow counts = pool.getSubscriptionCounts();
        assertEquals(2, counts.getValue());
        FlowSlot c = pool.acquire();
        assertEquals(4, pool.slots.length);
        assertEquals(3, pool.count);
        assertEquals(3, counts.getValue());

        // Releasing b resumes its returned callback once, with Unit, and drops the published count
        // to 2.
        pool.release(b);
        assertEquals(List.of(Unit.INSTANCE), resumed);
        assertEquals(2, counts.getValue());
        FlowSlot d = pool.acquire(); // scan goes on from the last index, then wraps to reuse b
        assertSame(b, pool.acquire());
        // b was acquired again, so all four are held. Releasing them brings the count to 0 and
        // resets the scan start to index 0.
        for (FlowSlot s : new FlowSlot[] {a, b, c, d}) pool.release(s);
        assertEquals(0, pool.nextIndex);
        assertEquals(0, counts.getValue());
    }

    /**
     * A task with a 5 ns delay: run resumes the listener with the task's own loop and Unit.
     * toString appends the listener's own string to Delayed[nanos=5].
     */
    @Test public void timedTaskResumesListenerOnItsLoop() {
        TaskLoop loop = new TaskLoop() {};
        List<Object> calls = new ArrayList<>();
        ResumableTask listener = (l, v) -> { calls.add(l); calls.add(v); };
        TimedTask task = new TimedTask(loop, 5L, listener);
        task.run();
        assertEquals(List.of(loop, Unit.INSTANCE), calls);
        assertEquals("Delayed[nanos=5]" + listener, task.toString());
    }

    /**
     * Each holder value is computed on first read and the same instance is returned afterwards.
     * The one-element array lets the lambda count its runs: isInitialized is false before reading,
     * both reads give 1, and the initializer ran once.
     */
    @Test public void lazyHolderValuesComeFromDefaultsOnce() {
        Object first = LazyHolder.primary.getValue();
        assertNotNull(first);
        assertSame(first, LazyHolder.primary.getValue());
        assertNotNull(LazyHolder.secondary.getValue());
        assertTrue(LazyHolder.secondary.isInitialized());

        int[] runs = {0};
        LazyValue lazy = new LazyValue(() -> ++runs[0]);
        assertFalse(lazy.isInitialized());
        assertEquals(1, lazy.getValue());
        assertEquals(1, lazy.getValue());
        assertEquals(1, runs[0]);
    }

    /**
     * attachOperator calls the source with an OperatorWrapper around the operator and returns the
     * source's result unchanged.
     */
    @Test public void attachOperatorWrapsOperatorAndReturnsAttached() {
        Operator op = new Operator() {};
        List<OperatorWrapper> seen = new ArrayList<>();
        Source result = w -> null;
        Source source = w -> { seen.add(w); return result; };
        assertSame(result, ReactiveHelper.attachOperator(source, op));
        assertSame(op, seen.get(0).operator);
    }

    /**
     * Trace of the loop: kind 0 with true goes to setRemoteState, kind 1 with false to
     * setRemoteFlag, and kind 2 with true to setRemoteOption. Each call gets the controller's own
     * stub object, id 7 and the enabled value, and the recorded strings encode those three things.
     */
    @Test public void remoteCallbackPushesToBinderByKind() throws Exception {
        List<String> calls = new ArrayList<>();
        Object stub = new Object();
        RemoteBinder binder = new RemoteBinder() {
            @Override public void setRemoteFlag(Object s, int id, boolean v) { calls.add("flag " + (s == stub) + id + v); }
            @Override public void setRemoteOption(Object s, int id, boolean v) { calls.add("option " + (s == stub) + id + v); }
            @Override public void setRemoteState(Object s, int id, boolean v) { calls.add("state " + (s == stub) + id + v); }
        };
        SessionController ctrl = new SessionController(stub, new PlayerState());
        for (int kind = 0; kind < 3; kind++) new RemoteCallback(ctrl, kind != 1, kind).dispatchToRemote(binder, 7);
        assertEquals(List.of("state true7true", "flag true7false", "option true7true"), calls);
    }

    /**
     * For both kind 0 and kind 2, invoke reports the player state's flag (4) together with the
     * callback's enabled value.
     */
    @Test public void remoteCallbackReportsToListenerForEveryKind() {
        PlayerState state = new PlayerState();
        state.flag = 4;
        SessionController ctrl = new SessionController(new Object(), state);
        List<String> calls = new ArrayList<>();
        StateListener listener = (flag, enabled) -> calls.add(flag + " " + enabled);
        new RemoteCallback(ctrl, true, 0).invoke(listener);
        new RemoteCallback(ctrl, false, 2).invoke(listener);
        assertEquals(List.of("4 true", "4 false"), calls);
    }

    /**
     * Public with an implicit public no-argument constructor, so kind 1 can build it reflectively.
     */
    public static class Plugin implements PluginInstance {}

    /**
     * Has only an int constructor, so there is no no-argument constructor to call reflectively.
     */
    public static class NoDefault implements PluginInstance {
        public NoDefault(int x) {}
    }

    /**
     * Kind 1 creates a new instance of the given class. Kinds 2 and 3 return the very object they
     * were given.
     */
    @Test public void delegatingProviderBuildsFromClassOrHandsOnSource() {
        ValueProvider provider = new DelegatingProvider(1, Plugin.class);
        assertTrue(provider.get() instanceof Plugin);
        PresetValue value = new PresetValue() {};
        PresetInstance instance = new PresetInstance() {};
        assertSame(value, new DelegatingProvider(2, value).get());
        assertSame(instance, new DelegatingProvider(3, instance).get());
    }

    @Test public void delegatingProviderWrapsReflectionFailures() {
        // Both classes must make get throw an IllegalStateException that carries the underlying
        // failure as its cause. fail names the class if get returns instead.
        for (Class<?> bad : new Class<?>[] {String.class, NoDefault.class}) {
            try {
                new DelegatingProvider(1, bad).get();
                fail(bad.getName());
            } catch (IllegalStateException expected) {
                assertNotNull(expected.getCause());
            }
        }
    }
}
