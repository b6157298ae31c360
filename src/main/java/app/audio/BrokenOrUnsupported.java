/*
 * Lets a TrackValidationResult travel inside a Parcel by wrapping it in a ParcelableBase.
 */
package app.audio;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import app.tasks.ParcelCreator;
import app.gallery3.TrackValidationResult;

public final class BrokenOrUnsupported extends ParcelableBase {

    @NotNull
    public static final Parcelable.Creator<BrokenOrUnsupported> CREATOR = new ParcelCreator(17);
    public final TrackValidationResult result;

    public BrokenOrUnsupported(TrackValidationResult trackValidationResult) {
        super();
        // getClass() throws NullPointerException on a null argument, so result is never null, and
        // hashCode depends on that.
        trackValidationResult.getClass();
        this.result = trackValidationResult;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrokenOrUnsupported)) {
            return false;
        }
        BrokenOrUnsupported bu = (BrokenOrUnsupported) obj;
        // Compares by reference, so two wrappers are equal only when they hold the very same
        // result object.
        if (result == bu.result) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return result.hashCode();
    }

    @Override
    public final String toString() {
        return "BrokenOrUnsupported(result=" + result + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        // Only result.name() is written, as a string, so the reading side gets back nothing but
        // that name.
        parcel.writeString(result.name());
    }
}
