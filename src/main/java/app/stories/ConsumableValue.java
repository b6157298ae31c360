/*
 * Wraps a value so it is handed out once: consume returns it the first time and null afterwards.
 */
package app.stories;

public final class ConsumableValue<T> {
    public boolean consumed;
    public final T value;

    public ConsumableValue(T value) {
        this.value = value;
    }

    public final T consume() {
        // A null value looks the same as one already consumed.
        if (this.consumed) {
            return null;
        } else {
            this.consumed = true;
            return this.value;
        }
    }
}
