package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import x1.i_2;
import zg.a_2;

/**
 * Stateless parcelable; each class passes a different number to ParcelCreator.
 */
public final class BareParcelable extends a_2 {

    @JvmField
    @NotNull
    public static final Parcelable.Creator<BareParcelable> CREATOR = new ParcelCreator(15);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Throws NullPointerException on a null parcel before anything is written.
        dest.getClass();
        // No fields: only an empty object header is written.
        i_2.s(dest, i_2.r(dest, 20293));
    }
}
