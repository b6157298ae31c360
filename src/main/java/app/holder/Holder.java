/*
 * Mutable box for a single value of type T; target stays null until a caller assigns it.
 */
package app.holder;

public final class Holder<T> {

    public T target;
}
