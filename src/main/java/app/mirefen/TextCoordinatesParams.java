/*
 * Holds the immutable position, size, scale and rotation of a text item, parcelled as six floats.
 * writeToParcel fixes the wire order as posX, posY, width, height, scale, rotation. That order
 * matches the constructor parameters but not the field declarations. The reader behind CREATOR has
 * to read the floats in that same order.
 */
package app.mirefen;

import android.os.Parcel;
import android.os.Parcelable;

import app.music.CreatorFactory;
import util.HashUtil;

import org.jetbrains.annotations.NotNull;

public final class TextCoordinatesParams implements Parcelable {

    @NotNull
    public static final Creator<TextCoordinatesParams> CREATOR = new CreatorFactory(12);
    public final float posY;
    public final float posX;
    public final float height;
    public final float width;
    public final float scale;
    public final float rotation;

    public TextCoordinatesParams(float posX, float posY, float width, float height, float scale, float rotation) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.rotation = rotation;
    }

    /** @noinspection DuplicatedCode*/
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextCoordinatesParams)) {
            return false;
        } else {
			// Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the
			// == operator.
			if (Float.compare(this.posX, ((TextCoordinatesParams) other).posX) != 0) {
				return false;
			} else if (Float.compare(this.posY, ((TextCoordinatesParams) other).posY) != 0) {
				return false;
			} else if (Float.compare(this.width, ((TextCoordinatesParams) other).width) != 0) {
				return false;
			} else if (Float.compare(this.height, ((TextCoordinatesParams) other).height) != 0) {
				return false;
			} else if (Float.compare(this.scale, ((TextCoordinatesParams) other).scale) != 0) {
				return false;
			} else {
				return Float.compare(this.rotation, ((TextCoordinatesParams) other).rotation) == 0;
			}
		}
    }

    public int hashCode() {
        // posX and rotation go through Float.hashCode, which agrees with Float.compare on NaN and
        // signed zero. The middle four fields are folded in by HashUtil.combineFloat.
        int result = Float.hashCode(this.posX);
        result = HashUtil.combineFloat(result * 31, this.posY, 31);
        result = HashUtil.combineFloat(result, this.width, 31);
        result = HashUtil.combineFloat(result, this.height, 31);
        result = HashUtil.combineFloat(result, this.scale, 31);
        result = result + Float.hashCode(this.rotation);
        return result;
    }

    public String toString() {
        return "TextCoordinatesParams(x=" + this.posX + ", y=" + this.posY + ", width=" + this.width + ", height=" + this.height + ", scale=" + this.scale + ", rotation=" + this.rotation + ")";
    }

    public int describeContents() {
        // No file descriptors or other special objects are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Changing the order or the count of these writes breaks any parcel read back with the
        // matching creator.
        parcel.writeFloat(posX);
        parcel.writeFloat(posY);
        parcel.writeFloat(width);
        parcel.writeFloat(height);
        parcel.writeFloat(scale);
        parcel.writeFloat(rotation);
    }
}
