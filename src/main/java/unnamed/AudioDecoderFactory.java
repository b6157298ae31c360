package unnamed;

/**
 * String joining for the generated handlers' error replies.
 */
public final class AudioDecoderFactory {
    private AudioDecoderFactory() {
    }

    public static String join(String first, Object second, String third, String fourth) {
        return first + second + third + fourth;
    }
}
