package app.firebase;

/**
 * Throws where the caller can't go on: fail for a value that can't be taken (ChannelHandler's
 * product list, empty or of mixed product types), throwMissingElement for a child that isn't there
 * at an index below the child count (TimelinePointersView walks its rows as core-ktx's ViewGroup
 * iterator does, which throws an IndexOutOfBoundsException then).
 */
public final class Errors {
    private Errors() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwMissingElement() {
        throw new IndexOutOfBoundsException();
    }
}
