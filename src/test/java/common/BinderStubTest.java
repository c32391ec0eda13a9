/*
 * Round-trips one call through a BinderStub subclass and a RemoteProxy subclass inside one
 * process. Doubler answers every transaction code by writing the no-exception header and twice the
 * int it reads, and Proxy writes one int and reads one back. A matching descriptor lets
 * queryLocalInterface return the stub itself, while a proxy built with another descriptor must get
 * a SecurityException.
 */
package common;

import static org.junit.Assert.*;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderStubTest {
    static final String DESCRIPTOR = "test.Doubler";

    static class Doubler extends BinderStub {
        Doubler() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException();
            reply.writeInt(data.readInt() * 2);
            return true;
        }
    }

    static class Proxy extends RemoteProxy {
        Proxy(IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        int call(int value) throws RemoteException {
            Parcel data = obtainRequest();
            data.writeInt(value);
            Parcel reply = transactAndRead(1, data);
            try {
                // The int is read right after transactAndRead, and the test expects 42 for 21, so
                // the no-exception header must already have been consumed by then.
                return reply.readInt();
            } finally {
                // The reply is recycled even when readInt throws.
                reply.recycle();
            }
        }
    }

    @Test
    public void proxyGetsStubReply() throws Exception {
        Doubler stub = new Doubler();
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
        assertEquals(42, new Proxy(stub.asBinder(), DESCRIPTOR).call(21));
    }

    @Test(expected = SecurityException.class)
    public void otherDescriptorIsRefused() throws Exception {
        new Proxy(new Doubler().asBinder(), "test.Other").call(1);
    }
}
