/*
 * Defines a stateless Parcelable blur-editor tool with the delete icon and label, and parceling
 * writes one constant int.
 */
package app.blur3;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

import com.circliva.circliva.R;

import org.jetbrains.annotations.NotNull;

public final class BlurDeleteTool extends BlurToolItem {
    @NotNull
    public static final Parcelable.Creator<BlurDeleteTool> CREATOR = new ParcelCreator(21);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(1);
    }

    public BlurDeleteTool() {
        // Action type 2 sets it apart from the circle and square tools, which pass 1.
        super(R.attr.blur_editor_icon_delete, R.string.action_delete, 2);
    }
}
