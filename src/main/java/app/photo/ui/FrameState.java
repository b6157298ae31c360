/*
 * Snapshot of a face count, stamped at construction with the boot-relative clock. Two snapshots
 * compare equal only when both the time and the count match.
 */
package app.photo.ui;

import android.os.SystemClock;

public final class FrameState {
    public final long time;
    public final int numFaces;

    /**
     * mask: bit 2 set forces numFaces to 0 and ignores faceCount; for example, (5, 3) yields 0
     * faces, and time comes from the boot-relative clock.
     */
    public FrameState(int faceCount, int mask) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: (4, 1) keeps 4 faces, because 1 & 2 is 0.
        int faces = (mask & 2) != 0 ? 0 : faceCount;
        this.time = elapsedRealtime;
        this.numFaces = faces;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FrameState)) {
            return false;
        }
        FrameState frameState = (FrameState) obj;
        // Two states built with the same count are equal only if they were made in the same
        // millisecond, because time is part of equality.
        return this.time == frameState.time && this.numFaces == frameState.numFaces;
    }

    public final int hashCode() {
        return Integer.hashCode(this.numFaces) + (Long.hashCode(this.time) * 31);
    }

    public final String toString() {
        return "FrameState(time=" + this.time + ", numFaces=" + this.numFaces + ")";
    }
}
