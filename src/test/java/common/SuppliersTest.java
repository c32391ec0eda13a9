/*
 * Checks Suppliers.memoize with a Counter whose get raises its call count and returns it, and can
 * be made to throw on its first call. A serializable delegate must get the serializable wrapper
 * and a method reference the plain one, each calling its delegate once and then returning the
 * cached value. Memoizing a memoized supplier returns it unchanged, a deserialized copy calls its
 * delegate again, and a call that throws is not cached.
 */
package common;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.Test;

public class SuppliersTest {
    static class Counter implements Supplier<Integer>, Serializable {
        int calls;
        boolean failFirst;

        public Integer get() {
            // calls is raised before the throw, so the retry after a failure returns 2, not 1.
            if (calls++ == 0 && failFirst) throw new IllegalStateException();
            return calls;
        }
    }

    @Test
    public void callsDelegateOnceAndIsNotRewrapped() {
        Counter ser = new Counter(), plain = new Counter();
        // plain::get is a method reference to a non-serializable target type, which is why it gets
        // the plain wrapper.
        Supplier<Integer> s = Suppliers.memoize(ser), p = Suppliers.memoize(plain::get);
        assertTrue(s instanceof SerializableMemoizingSupplier);
        assertTrue(p instanceof MemoizingSupplier);
        for (int i = 0; i < 3; i++) {
            assertEquals(1, (int) s.get());
            assertEquals(1, (int) p.get());
        }
        assertEquals(1, ser.calls);
        assertEquals(1, plain.calls);
        assertSame(s, Suppliers.memoize(s));
        assertSame(p, Suppliers.memoize(p));
    }

    @Test
    public void deserializedCopyCallsDelegateAgain() throws Exception {
        Supplier<Integer> s = Suppliers.memoize(new Counter());
        assertEquals(1, (int) s.get());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(s);
        }
        @SuppressWarnings("unchecked")
        Supplier<Integer> copy = (Supplier<Integer>) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy carries a Counter that already counted 1, recomputes on first use and caches 2,
        // so the cached 1 was not restored.
        assertEquals(2, (int) copy.get());
        assertEquals(2, (int) copy.get());
    }

    @Test
    public void throwingDelegateIsCalledAgain() {
        Counter ser = new Counter(), plain = new Counter();
        ser.failFirst = plain.failFirst = true;
        for (Supplier<Integer> s : new Supplier[] {Suppliers.memoize(ser), Suppliers.memoize(plain::get)}) {
            try {
                s.get();
                fail();
            } catch (IllegalStateException expected) {
            }
            assertEquals(2, (int) s.get());
            assertEquals(2, (int) s.get());
        }
    }
}
