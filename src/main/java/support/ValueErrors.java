package support;

/**
 * The error a message codec raises for a value it cannot write: the message is put together from
 * its pieces in the order the standard codec words it ("Unsupported value: '" + value + "' of type '"
 * + class name + "'"), and the write fails with IllegalArgumentException, as the base codec's own
 * writeValue does.
 */
public final class ValueErrors {
    private ValueErrors() {
    }

    public static void unsupportedValue(Object value, String ofType, String typeName, String end, String prefix) {
        throw new IllegalArgumentException(prefix + value + ofType + typeName + end);
    }
}
