/*
 * Base class for the receiving side of a Binder interface. The constructor registers the object
 * under a descriptor, so queryLocalInterface can return it in the same process. onTransact routes
 * incoming calls to dispatchTransaction, which subclasses override to decode and answer each code.
 * The default dispatchTransaction handles nothing and returns false.
 */
package common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Returns true when the code was handled, and false leaves the transaction unhandled.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean processed = false;
        // Codes past LAST_CALL_TRANSACTION go to Binder first. Lower codes must carry the
        // matching interface token, or enforceInterface throws SecurityException.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            processed = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that Binder itself does not handle also fall through to
        // dispatchTransaction.
        if (!processed) {
            processed = dispatchTransaction(code, data, reply, flags);
        }
        return processed;
    }
}
