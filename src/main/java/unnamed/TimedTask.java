/*
 * Scheduled task that, when run, resumes its listener on the owning TaskLoop with Unit as the
 * value.
 */
package unnamed;

import kotlin.Unit;

public final class TimedTask extends ScheduledTask {
    public final ResumableTask listener;
    public final TaskLoop owner;

    public TimedTask(TaskLoop taskLoop, long nanoTime, ResumableTask resumableTask) {
        super(nanoTime);
        this.owner = taskLoop;
        this.listener = resumableTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.resumeOn(this.owner, Unit.INSTANCE);
    }

    @Override // unnamed.ScheduledTask
    public final String toString() {
        // Appends the listener to the base text, so the output names the listener that will be
        // resumed.
        return super.toString() + this.listener;
    }
}
