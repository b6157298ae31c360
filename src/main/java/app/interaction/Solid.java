/*
 * Single-color background value holding one color resource id. Equality, hash and Parcel form all
 * use only that id, and PagedItems paints a one-color swatch from it.
 */
package app.interaction;

import android.os.Parcel;
import android.os.Parcelable;

import app.music.CreatorFactory;

import util.HashCombiner;

import org.jetbrains.annotations.NotNull;

public final class Solid extends Background {

    @NotNull
    public static final Parcelable.Creator<Solid> CREATOR =
        new CreatorFactory(14);

    public final int colorResId;

    public Solid(int colorResId) {
        super();
        this.colorResId = colorResId;
    }

    @Override
    public final boolean equals(final Object o2) {
        if (this == o2) {
            return true;
        }
        return o2 instanceof Solid && this.colorResId == ((Solid)o2).colorResId;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the id itself, so id 7 hashes to 7.
        return Integer.hashCode(this.colorResId);
    }

    @Override
    public final String toString() {
        return HashCombiner.wrapInt(
            this.colorResId,
            "Solid(colorResId=",
            ")"
        );
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.getClass();
        // Writes one int, which CREATOR must read back.
        parcel.writeInt(this.colorResId);
    }

}
