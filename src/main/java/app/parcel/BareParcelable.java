/*
 * Field-less parcelable whose CREATOR is a ParcelCreator built with 15, while the other field-less
 * classes here pass 13, 14 and 16 to the same creator type.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BareParcelable extends AbstractSafeParcelable {

    @JvmField
    @NotNull
    public static final Parcelable.Creator<BareParcelable> CREATOR = new ParcelCreator(15);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Throws NullPointerException on a null parcel before any header is written.
        dest.getClass();
        // No fields: only an empty object header is written.
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}
