/*
 * Value object that starts a recording. It carries a maximum duration and an available duration in
 * milliseconds, with equality, hash and text all based on both values.
 */
package app.camera.ar;

import util.HashUtil;

import unnamed.AssetPathUtils;

public final class RecordStart extends android.support.v4.media.session.b_2 {
    public final long maxDurationMs;
    public final long availableDurationMs;

    public RecordStart(long maxDurationMs, long availableDurationMs) {
        super(0);
        this.maxDurationMs = maxDurationMs;
        this.availableDurationMs = availableDurationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordStart)) {
            return false;
        }
        RecordStart recordStart = (RecordStart) obj;
        if (this.maxDurationMs != recordStart.maxDurationMs) {
            return false;
        }
        return this.availableDurationMs == recordStart.availableDurationMs;
    }

    @Override
    public final int hashCode() {
        // Example: max 1 and available 2 give Long.hashCode(1)*31 + Long.hashCode(2) = 31 + 2 =
        // 33.
        int result = Long.hashCode(this.maxDurationMs) * 31;
        return Long.hashCode(this.availableDurationMs) + result;
    }

    @Override
    public final String toString() {
        // The helpers assemble the text from the two label fragments, the two values and a closing
        // parenthesis. The label they carry reads StartRecord.
        return AssetPathUtils.appendAndBuild(HashUtil.buildWithValue(this.maxDurationMs, "StartRecord(maxDurationMs=", ", availableDurationMs="), this.availableDurationMs, ")");
    }
}
