package common;

/**
 * Supplies a value of type T on each call to get(); Suppliers.memoize wraps one so it is asked once.
 */
public interface Supplier<T> {
    T get();
}
