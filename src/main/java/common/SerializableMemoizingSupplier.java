/*
 * Memoizing supplier for Serializable delegates. It keeps the delegate for serialization, while
 * value and initialized are transient, so a deserialized copy starts uninitialized and calls the
 * delegate again on its first get.
 */
package common;

import java.io.Serializable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

final class SerializableMemoizingSupplier<T> implements Supplier<T>, Serializable {
    @NullableDecl
    private transient T value;

    private final Supplier<T> delegate;
    private transient volatile boolean initialized;

    SerializableMemoizingSupplier(Supplier<T> delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // If the delegate throws, initialized stays false and a later call retries.
                    T t = delegate.get();
                    value = t;
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        // Once initialized, the text shows the stored value in place of the delegate.
        Object obj = initialized ? "<supplier that returned " + value + ">" : delegate;
        String valueOf = String.valueOf(obj);
        return new StringBuilder(valueOf.length() + 19)
                .append("Suppliers.memoize(")
                .append(valueOf)
                .append(")")
                .toString();
    }
}
