/*
 * A value type with no fields: every AudioParams equals every other, all hash to the hash of 64,
 * and each prints a fixed 64 kbps bitrate.
 */
package app.media;

public final class AudioParams {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof AudioParams)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(64);
        return result;
    }

    @Override
    public final String toString() {
        return "Params(bitrateKbs=64)";
    }
}
