/*
 * Value type holding a time line's maximum duration in ms, with equality and hashing on that field
 * alone. TimeLineLayoutListener subtracts the recorded total from it to size new segments.
 */
package app.camera;

public final class TimeLineMode {
    public final long maxDurationMs;

    public TimeLineMode(long maxDurationMs) {
        this.maxDurationMs = maxDurationMs;
    }

    /** The cap under the name CameraFragment.addRecord reads. */
    public final long getMaxDuration() {
        return this.maxDurationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeLineMode)) {
            return false;
        }
        return this.maxDurationMs == ((TimeLineMode) obj).maxDurationMs;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together.
        return Long.hashCode(this.maxDurationMs);
    }

    @Override
    public final String toString() {
        return "TimeLineMode(maxDurationMs=" + this.maxDurationMs + ")";
    }
}
