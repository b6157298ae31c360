package app.music;

import android.os.Parcel;
import android.os.Parcelable;

import app.editor9.Category2;
import app.parcel.ParcelCreator;

import util.HashCombiner;

import org.jetbrains.annotations.NotNull;

/**
 * Action whose three constructor values come from the caller. writeToParcel writes the int 1, then
 * those values in their order; ParcelCreator kind 27 reads them back.
 */
public final class AddEffect extends Category2 {

    @NotNull
    public static final Parcelable.Creator<AddEffect> CREATOR = new ParcelCreator(27);

    public AddEffect(int kind, int level, int category) {
        super(kind, level, category);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return HashCombiner.wrapString("AddEffect(", super.toString(), ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(1);
        parcel.writeInt(kind);
        parcel.writeInt(level);
        parcel.writeInt(category);
    }
}
