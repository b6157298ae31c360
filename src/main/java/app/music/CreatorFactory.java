/*
 * Rebuilds text-position and interaction-appearance parameters from parcels, with one creator
 * instance for each kind. createFromParcel and newArray switch on the same kind, so both must name
 * the same type for any given kind.
 */
package app.music;

import android.os.Parcel;
import android.os.Parcelable;

import app.interaction.Background;
import app.interaction.Gradient;
import app.interaction.InteractionOnVideoAppearanceParams;
import app.interaction.Solid;
import app.mirefen.TextCoordinatesParams;

/**
 * Parcelable.Creator shared by the text and interaction overlay parameters; kind picks the type,
 * and each branch reads the fields in the order that type's writeToParcel writes them. Kind 12 is
 * TextCoordinatesParams, 13 Gradient, 14 Solid, any other InteractionOnVideoAppearanceParams.
 */
@SuppressWarnings("unchecked")
public final class CreatorFactory<T> implements Parcelable.Creator<T> {
    /**
     * Fixed at construction; any value outside 12 to 14 falls to the appearance-parameters branch.
     */
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final T createFromParcel(Parcel parcel) {
        // Each read goes into a local before the constructor call, so the parcel is consumed in
        // exactly the written order. Changing a type's writeToParcel means changing its branch
        // here to match.
        switch (this.kind) {
            case 12: {
                float posX = parcel.readFloat();
                float posY = parcel.readFloat();
                float width = parcel.readFloat();
                float height = parcel.readFloat();
                float scale = parcel.readFloat();
                // The sixth float is read last, after scale, as the constructor's final argument.
                return (T) new TextCoordinatesParams(posX, posY, width, height, scale, parcel.readFloat());
            }
            case 13: {
                int startColorResId = parcel.readInt();
                return (T) new Gradient(startColorResId, parcel.readInt());
            }
            case 14:
                return (T) new Solid(parcel.readInt());
            default: {
                // The nested background is read as a Parcelable with Background's class loader,
                // which lets Gradient or Solid come back through kinds 13 and 14.
                Background background = parcel.readParcelable(Background.class.getClassLoader());
                int hintTextColor = parcel.readInt();
                int textColor = parcel.readInt();
                return (T) new InteractionOnVideoAppearanceParams(background, hintTextColor, textColor, parcel.readInt());
            }
        }
    }

    /**
     * Arrays are created with each kind's own element type, so the cast to T[] matches the
     * creator's T.
     */
    @Override
    public final T[] newArray(int size) {
        switch (this.kind) {
            case 12:
                return (T[]) new TextCoordinatesParams[size];
            case 13:
                return (T[]) new Gradient[size];
            case 14:
                return (T[]) new Solid[size];
            default:
                return (T[]) new InteractionOnVideoAppearanceParams[size];
        }
    }
}
