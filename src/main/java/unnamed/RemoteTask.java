/*
 * A call sent to a remote session through its binder.
 */
package unnamed;

import android.os.RemoteException;

public interface RemoteTask {
    void dispatchToRemote(RemoteBinder binder, int requestId) throws RemoteException;
}
