package strings;

/**
 * The value between a prefix and a suffix, as a string template gives it.
 */
public final class StringTemplates {
    private StringTemplates() {
    }

    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
