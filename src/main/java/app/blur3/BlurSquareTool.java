/*
 * Defines a Parcelable blur-editor tool with fixed icon and label resources and action type 1. It
 * has no state, so parceling writes one constant int.
 */
package app.blur3;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

import com.circliva.circliva.R;

import org.jetbrains.annotations.NotNull;

public final class BlurSquareTool extends BlurToolItem {
    @NotNull
    public static final Parcelable.Creator<BlurSquareTool> CREATOR = new ParcelCreator(20);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(1);
    }

    public BlurSquareTool() {
        // Takes the same action type as BlurCircleTool, so only its icon and label differ.
        super(R.attr.blur_editor_icon_square, R.string.action_add_blur_effect_square, 1);
    }
}
