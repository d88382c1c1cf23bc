/* A Runnable by kind; kind 7 runs a posted VoidAction. */
package unnamed;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final VoidAction action;

    public TaskRunnable(int kind, VoidAction action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void run() {
        if (kind == 7) action.invoke();
    }
}
