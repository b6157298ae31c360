package util;

/**
 * Glide's Util hex digits, which loading the retriever's thread check reads first.
 */
public final class CharBuffers {

    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private CharBuffers() {
    }
}
