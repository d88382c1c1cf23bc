/*
 * The remote session's binder: receives the boolean settings for a caller stub.
 */
package unnamed;

import android.os.RemoteException;

public interface RemoteBinder {
    void setRemoteFlag(Object stub, int requestId, boolean value) throws RemoteException;

    void setRemoteOption(Object stub, int requestId, boolean value) throws RemoteException;

    void setRemoteState(Object stub, int requestId, boolean value) throws RemoteException;
}
