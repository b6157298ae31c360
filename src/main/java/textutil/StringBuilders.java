package textutil;

/**
 * Starts a message: the prefix, the value, then the text that the next value follows.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder create(int value, String prefix, String next) {
        return new StringBuilder(prefix).append(value).append(next);
    }
}
