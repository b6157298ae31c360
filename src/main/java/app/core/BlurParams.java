/*
 * Immutable Parcelable value holding one blur percentage. Equality and hashing use Float.compare
 * semantics, so NaN equals NaN and 0.0f differs from -0.0f. writeToParcel stores only that float,
 * and the shared CREATOR is a ParcelCreator of kind 2.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.audio.ParcelCreator;

import org.jetbrains.annotations.NotNull;

public final class BlurParams extends MireFen {

    @NotNull
    public static final Parcelable.Creator<BlurParams> CREATOR = new ParcelCreator(2);

    public final float percent;

    public BlurParams(float percent) {
        this.percent = percent;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BlurParams)) return false;
        BlurParams otherParams = (BlurParams) other;
        return Float.compare(this.percent, otherParams.percent) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @NotNull
    public final String toString() {
        return kotlin.collections.Outlined.surround(
                "Blur(percent=",
                ")",
                this.percent);
    }

    public final void writeToParcel(Parcel destination, int flags) {
        // A null parcel fails here with a NullPointerException before anything is written.
        destination.getClass();
        destination.writeFloat(this.percent);
    }
}
