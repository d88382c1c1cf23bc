/*
 * Holds a SessionController and a boolean. Depending on kind, it either pushes the boolean to a
 * remote binder or reports it to local StateListener objects.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallback implements ListenerEvent, RemoteTask {
    public final int kind;
    public final boolean enabled;
    public final SessionController source;
    public RemoteCallback(SessionController source, boolean enabled, int kind) {
        this.kind = kind;
        this.source = source;
        this.enabled = enabled;
    }

    @Override
    public final void dispatchToRemote(RemoteBinder binder, int requestId) throws RemoteException {
        SessionController controller = this.source;
        boolean value = this.enabled;
        switch(this.kind) {
            case 1:
                binder.setRemoteFlag(controller.stub, requestId, value);
                break;
            case 2:
                binder.setRemoteOption(controller.stub, requestId, value);
                break;
            default:
                binder.setRemoteState(controller.stub, requestId, value);
        }
    }

    @Override
    public final void invoke(Object element) {
        StateListener listener;
        switch (this.kind) {
            case 0:
                SessionController controller = this.source;
                listener = (StateListener) element;
                listener.onFlagChanged(controller.playerState.flag, this.enabled);
                return;
            default:
                controller = this.source;
                listener = (StateListener) element;
                listener.onFlagChanged(controller.playerState.flag, this.enabled);
        }
    }
}
