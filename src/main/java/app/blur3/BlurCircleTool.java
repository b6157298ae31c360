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

public final class BlurCircleTool extends BlurToolItem {
    @NotNull
    public static final Parcelable.Creator<BlurCircleTool> CREATOR = new ParcelCreator(19);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(1);
    }

    public BlurCircleTool() {
        // Shares action type 1 with BlurSquareTool, while BlurDeleteTool passes 2.
        super(R.attr.blur_editor_icon_circle, R.string.action_add_blur_effect_circle, 1);
    }
}
