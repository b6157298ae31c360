/*
 * Rebuilds gallery argument objects from a Parcel, and the kind given at construction picks the
 * target type: 0 yields GalleryArgs and every other value yields GalleryPagerArgs.
 * createFromParcel reads the fields in a fixed order, which must match the order in which they
 * were written, since a Parcel has no field names. newArray returns a typed array of the same
 * class.
 */
package app.gallery4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.effects7.CameraLayoutType;

public final class ArgsParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ArgsParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0: {
                // Throws NullPointerException for a null parcel before anything is read.
                parcel.getClass();
                final CameraLayoutType arg_2 = CameraLayoutType.valueOf(parcel.readString());
                // Booleans travel as ints, so any nonzero value reads as true.
                boolean supportsMultiChoice = parcel.readInt() != 0;
                final GalleryFilter arg8 = GalleryFilter.valueOf(parcel.readString());
                boolean addInsets = parcel.readInt() != 0;
                ArrayList arg3;
                // A leading int marks the optional id list: 0 means null, and anything else is
                // followed by a count and that many longs. For example, 1, 2, 7, 9 gives [7, 9].
                if (parcel.readInt() == 0) {
                    arg3 = null;
                } else {
                    int i3 = 0;
                    final int count = parcel.readInt();
                    arg3 = new ArrayList(count);
                    while (i3 != count) {
                        arg3.add(Long.valueOf(parcel.readLong()));
                        i3++;
                    }
                }
                return new GalleryArgs(arg_2, supportsMultiChoice, arg8, addInsets, arg3);
            }
            default: {
                parcel.getClass();
                boolean first = parcel.readInt() != 0;
                boolean second = parcel.readInt() != 0;
                boolean third = parcel.readInt() != 0;
                int firstInt = parcel.readInt();
                int secondInt = parcel.readInt();
                CameraLayoutType cameraLayoutType = CameraLayoutType.valueOf(parcel.readString());
                // The nested Parcelable is read with this class's loader so that its concrete
                // class can be resolved.
                Parcelable parcelable = parcel.readParcelable(GalleryPagerArgs.class.getClassLoader());
                return new GalleryPagerArgs(first, second, third, firstInt, secondInt, cameraLayoutType, parcelable);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new GalleryArgs[size];
            default:
                return new GalleryPagerArgs[size];
        }
    }
}
