/*
 * Base for Parcelable types that carry a ModelItem header and an optional payload, both fixed at
 * construction; concrete subclasses must supply the Parcelable methods.
 */
package app.editor9;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.interaction.InteractionOnVideoAppearanceParams;

public abstract class ParcelableBase implements Parcelable {
    public final ModelItem header;
    @Nullable
    public final InteractionOnVideoAppearanceParams payload;

    public ParcelableBase(ModelItem header, @Nullable InteractionOnVideoAppearanceParams payload) {
        this.header = header;
        this.payload = payload;
    }
}
