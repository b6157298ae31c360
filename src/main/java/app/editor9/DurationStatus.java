/*
 * Value pairing a duration in milliseconds with a validity flag; equality, hash and text all use
 * both fields.
 */
package app.editor9;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DurationStatus {
    public final boolean isValid;
    public final long valueMs;

    /**
     * Any long is accepted, negatives included; nothing here ties isValid to the value.
     */
    public DurationStatus(long valueMs, boolean isValid) {
        this.valueMs = valueMs;
        this.isValid = isValid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DurationStatus)) {
            return false;
        }
        DurationStatus durationStatus = (DurationStatus) other;
        if (this.valueMs != durationStatus.valueMs) {
            return false;
        }
        return this.isValid == durationStatus.isValid;
    }

    @Override
    public int hashCode() {
        // For valueMs 1000 and isValid true: Long.hashCode(1000) is 1000, times 31 is 31000, plus
        // Boolean.hashCode(true) 1231 gives 32231.
        return (Long.hashCode(this.valueMs) * 31) + Boolean.hashCode(this.isValid);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder("DurationStatus(valueMs=");
        sb.append(this.valueMs);
        sb.append(", isValid=");
        sb.append(this.isValid);
        sb.append(")");
        return sb.toString();
    }
}
