package common;

/**
 * Supplies a value of type T on each call to a(); Suppliers.memoize wraps one so it is asked once.
 */
public interface g_2<T> {
    T a();
}
