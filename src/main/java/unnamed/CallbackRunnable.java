/*
 * Runnable that forwards to a Callback, with kind choosing whether a missing callback is
 * tolerated.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Callback callback;

    public CallbackRunnable(Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 1 and 2 skip a null callback; kinds 0, 3 and any other value call it directly, so
        // a null callback there throws NullPointerException.
        switch (this.kind) {
            case 0:
                this.callback.call();
                break;
            case 1:
                Callback callback = this.callback;
                if (callback != null) {
                    callback.call();
                }
                break;
            case 2:
                Callback callback2 = this.callback;
                if (callback2 != null) {
                    callback2.call();
                }
                break;
            case 3:
                this.callback.call();
                break;
            default:
                this.callback.call();
                break;
        }
    }
}
