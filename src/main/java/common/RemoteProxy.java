/*
 * Client side of a Binder interface. Subclasses build a request with obtainRequest, which writes
 * the interface token that the stub checks, and then pass it to transactAndRead, which sends it to
 * the remote binder and returns the reply.
 */
package common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    protected final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * data is always recycled, and on success the caller owns reply and must recycle it. Flag 0
     * makes a blocking two-way call. readException rethrows a RuntimeException written by the
     * remote side, and the catch recycles reply before passing it on.
     */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
