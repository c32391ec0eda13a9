/*
 * Wraps a Supplier so the delegate runs at most once successfully, and later calls return the
 * stored result, using double-checked locking on this. A null result is stored and returned like
 * any other value.
 */
package common;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

final class MemoizingSupplier<T> implements Supplier<T> {

    private volatile Supplier<T> delegate;

    @NullableDecl
    private T value;
    private volatile boolean initialized;

    MemoizingSupplier(Supplier<T> delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final T get() {
        // The volatile write of initialized after value publishes value to readers that skip the
        // lock. If delegate.get() throws, initialized stays false and the next call retries.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    T t = delegate.get();
                    value = t;
                    initialized = true;
                    // Clearing the delegate after the first success lets it be garbage collected,
                    // and toString uses this null to tell that a value is stored.
                    delegate = null;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object obj = delegate;
        if (obj == null) {
            String valueOf = String.valueOf(value);
            // The 25 is the length of the fixed text and only sizes the builder. The 19 in the
            // line after is the length of the text wrapped around it.
            obj = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        }
        String valueOf2 = String.valueOf(obj);
        return new StringBuilder(valueOf2.length() + 19).append("Suppliers.memoize(").append(valueOf2).append(")").toString();
    }
}
