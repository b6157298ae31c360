package app.stories;

public final class ConsumableValue {
    public boolean consumed;
    public final Object value;

    public ConsumableValue(Object value) {
        this.value = value;
    }

    /**
     * Returns the value on the first call only. Later calls return null, and so does a null value.
     */
    public final Object consume() {
        if (this.consumed) {
            return null;
        } else {
            this.consumed = true;
            return this.value;
        }
    }
}
