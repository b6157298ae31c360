/*
 * Fixed add-music-track action built from the tracks icon attribute, its label string and the
 * value 1. Parcelling writes only the int 1 and none of the constructor values; ParcelCreator kind
 * 28 rebuilds it.
 */
package app.music;

import android.os.Parcel;
import android.os.Parcelable;

import app.editor9.Category2;
import app.parcel.ParcelCreator;

import com.circliva.circliva.R;

import util.HashCombiner;

import org.jetbrains.annotations.NotNull;

public final class AddTrack extends Category2 {

    @NotNull
    public static final Parcelable.Creator<AddTrack> CREATOR = new ParcelCreator(28);

    public AddTrack() {
        super(R.attr.music_editor_icon_tracks, R.string.action_add_music_track, 1);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return HashCombiner.wrapString("AddTrack(", super.toString(), ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(1);
    }
}
