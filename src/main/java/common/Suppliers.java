/*
 * Returns a memoizing wrapper for a delegate, using the serializable variant for Serializable
 * delegates, and returns an already memoizing supplier unchanged so it is not wrapped twice.
 */
package common;

import java.io.Serializable;

public final class Suppliers {
    public static <T> Supplier<T> memoize(Supplier<T> delegate) {
        if ((delegate instanceof MemoizingSupplier) || (delegate instanceof SerializableMemoizingSupplier)) {
            return delegate;
        }
        return delegate instanceof Serializable ? new SerializableMemoizingSupplier<>(delegate) : new MemoizingSupplier<>(delegate);
    }
}
