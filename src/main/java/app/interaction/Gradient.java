/*
 * Two-color background value made of the start and end color resource ids. Equality and hashing
 * compare them field by field, it is written to a Parcel as two ints, and PagedItems turns it into
 * a two-color swatch.
 */
package app.interaction;

import android.os.Parcel;
import android.os.Parcelable;

import app.music.CreatorFactory;

import org.jetbrains.annotations.NotNull;

public final class Gradient extends Background {

    @NotNull
    public static final Parcelable.Creator<Gradient> CREATOR =
        new CreatorFactory(13);

    public final int startColorResId;
    public final int endColorResId;

    public Gradient(int startColorResId, int endColorResId) {
        super();
        this.startColorResId = startColorResId;
        this.endColorResId = endColorResId;
    }

    @Override
    public final boolean equals(final Object o2) {
        if (this == o2) {
            return true;
        }
        if (!(o2 instanceof Gradient)) {
            return false;
        }
        final Gradient nimbusColors = (Gradient)o2;
        return this.startColorResId == nimbusColors.startColorResId
            && this.endColorResId == nimbusColors.endColorResId;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so ids 1 and 2 hash to 31 * 1 + 2 = 33, while
        // swapped they give 32; order matters here as it does in equals.
        return 31 * Integer.hashCode(this.startColorResId)
            + Integer.hashCode(this.endColorResId);
    }

    @Override
    public final String toString() {
        final int startColorResId = this.startColorResId;
        return kotlin.collections.Outlined.joinPair(
            "Gradient(startColorResId=",
            startColorResId,
            this.endColorResId,
            ", endColorResId=",
            ")"
        );
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.getClass();
        // Start is written before end, and CREATOR must read the two ints back in this order.
        parcel.writeInt(this.startColorResId);
        parcel.writeInt(this.endColorResId);
    }

}
