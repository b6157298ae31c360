package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import app.audio.BrokenOrUnsupported;
import app.gallery3.TrackValidationResult;

/**
 * A Parcelable.Creator chosen by kind. Kind 17, the only one made (BrokenOrUnsupported.CREATOR),
 * reads back a BrokenOrUnsupported: its validation result's constant name, which is all that its
 * writeToParcel writes.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 17) {
            return new BrokenOrUnsupported(TrackValidationResult.valueOf(parcel.readString()));
        }
        throw new IllegalArgumentException("ParcelCreator kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 17) {
            return new BrokenOrUnsupported[size];
        }
        throw new IllegalArgumentException("ParcelCreator kind " + kind);
    }
}
