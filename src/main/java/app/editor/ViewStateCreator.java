/*
 * Parcelable creator that rebuilds BrushParams from a parcel, reading a float, two ints and a Uri
 * in that order; this order must match how BrushParams is written.
 */
package app.editor;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class ViewStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        parcel.getClass();
        return new BrushParams(parcel.readFloat(), parcel.readInt(), parcel.readInt(), (Uri) parcel.readParcelable(BrushParams.class.getClassLoader()));
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns a BrushParams array of the given size with every slot null.
        return new BrushParams[size];
    }
}
