/*
 * A DecodedData variant that records the position of a seek. It has value equality: two instances
 * are equal exactly when their positions match, the hash comes from the position, and toString
 * prints SeekPerformed(seekPositionUs=N).
 */
package app.media;

public final class SeekPerformed extends DecodedData {
    public final long seekPositionUs;

    public SeekPerformed(long seekPositionUs) {
        this.seekPositionUs = seekPositionUs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SeekPerformed)) {
                return false;
            }

            SeekPerformed that = (SeekPerformed) other;
            if (this.seekPositionUs != that.seekPositionUs) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.seekPositionUs);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("SeekPerformed(seekPositionUs=")).append(this.seekPositionUs).append(')');
        return builder.toString();
    }
}
