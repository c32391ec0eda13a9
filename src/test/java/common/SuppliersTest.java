package common;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.Test;

public class SuppliersTest {
    static class Counter implements g_2<Integer>, Serializable {
        int calls;
        boolean failFirst;

        public Integer a() {
            if (calls++ == 0 && failFirst) throw new IllegalStateException();
            return calls;
        }
    }

    @Test
    public void callsDelegateOnceAndIsNotRewrapped() {
        Counter ser = new Counter(), plain = new Counter();
        g_2<Integer> s = Suppliers.memoize(ser), p = Suppliers.memoize(plain::a);
        assertTrue(s instanceof SerializableMemoizingSupplier);
        assertTrue(p instanceof MemoizingSupplier);
        for (int i = 0; i < 3; i++) {
            assertEquals(1, (int) s.a());
            assertEquals(1, (int) p.a());
        }
        assertEquals(1, ser.calls);
        assertEquals(1, plain.calls);
        assertSame(s, Suppliers.memoize(s));
        assertSame(p, Suppliers.memoize(p));
    }

    @Test
    public void deserializedCopyCallsDelegateAgain() throws Exception {
        g_2<Integer> s = Suppliers.memoize(new Counter());
        assertEquals(1, (int) s.a());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(s);
        }
        @SuppressWarnings("unchecked")
        g_2<Integer> copy = (g_2<Integer>) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, (int) copy.a());
        assertEquals(2, (int) copy.a());
    }

    @Test
    public void throwingDelegateIsCalledAgain() {
        Counter ser = new Counter(), plain = new Counter();
        ser.failFirst = plain.failFirst = true;
        for (g_2<Integer> s : new g_2[] {Suppliers.memoize(ser), Suppliers.memoize(plain::a)}) {
            try {
                s.a();
                fail();
            } catch (IllegalStateException expected) {
            }
            assertEquals(2, (int) s.a());
            assertEquals(2, (int) s.a());
        }
    }
}
