/*
 * Immutable timer duration in milliseconds. Equality, hash and text all come from that one value,
 * so for example 3000 prints as TimerEntry(durationMs=3000).
 */
package app.camera.ar;

public final class TimerEntry {
    public final long durationMs;

    public TimerEntry(long durationMs) {
        this.durationMs = durationMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimerEntry)) {
            return false;
        }
        return this.durationMs == ((TimerEntry) obj).durationMs;
    }

    public final int hashCode() {
        return Long.hashCode(this.durationMs);
    }

    public final String toString() {
        return "TimerEntry(durationMs=" + this.durationMs + ")";
    }
}
