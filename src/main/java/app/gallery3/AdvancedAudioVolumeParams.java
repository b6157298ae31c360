/*
 * Immutable value holding a volume and an availability flag for each of two audio tracks, the
 * original sound and the additional sound, passed between Android components as a Parcelable. The
 * primary/secondary getters map straight onto the original/additional fields. Equality and hashing
 * cover all four fields. writeToParcel writes them as four ints in the order original volume,
 * original flag, additional volume, additional flag, and any reader of the parcel must consume
 * them in that order.
 */
package app.gallery3;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import util.HashUtil;
import parcel.ParcelCreator;

public final class AdvancedAudioVolumeParams implements Parcelable {
    @NotNull
    public static final Creator<AdvancedAudioVolumeParams> CREATOR = new ParcelCreator(25);

    public final boolean additionalAvailable;
    public final int additionalVolume;
    public final boolean originalAvailable;
    public final int originalVolume;

    /**
     * Parameter order differs from field order: both volumes come first, then both flags, so
     * swapping arguments of the same type compiles silently.
     */
    public AdvancedAudioVolumeParams(int originalVolume, int additionalVolume, boolean originalAvailable, boolean additionalAvailable) {
        this.originalVolume = originalVolume;
        this.originalAvailable = originalAvailable;
        this.additionalVolume = additionalVolume;
        this.additionalAvailable = additionalAvailable;
    }

    /** The sheet's primary track (its first bar) is the original sound. */
    public boolean getPrimaryEnabled() {
        return originalAvailable;
    }

    public int getPrimaryVolume() {
        return originalVolume;
    }

    /** The secondary track (the second bar) is the additional sound. */
    public boolean getSecondaryEnabled() {
        return additionalAvailable;
    }

    public int getSecondaryVolume() {
        return additionalVolume;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdvancedAudioVolumeParams)) {
            return false;
        }

        AdvancedAudioVolumeParams advParams = (AdvancedAudioVolumeParams) other;

        return (originalVolume == advParams.originalVolume) && (originalAvailable == advParams.originalAvailable) &&
                (additionalVolume == advParams.additionalVolume) && (additionalAvailable == advParams.additionalAvailable);
    }

    @Override
    public int hashCode() {
        // Folds the fields through HashUtil with multiplier 31 in the order originalVolume,
        // originalAvailable, additionalVolume, additionalAvailable; a field added to equals must
        // also be folded in here, or equal objects may hash differently.
        int hashCode = HashUtil.combineBoolean(Integer.hashCode(originalVolume) * 31, 31, originalAvailable);
        int combined = HashUtil.combineInt(additionalVolume, hashCode, 31);
        return Boolean.hashCode(additionalAvailable) + combined;
    }

    public String toString() {
        return "AdvancedAudioVolumeParams(originalVolume=" + originalVolume + ", originalAvailable=" + originalAvailable
                + ", additionalVolume=" + additionalVolume + ", additionalAvailable=" + additionalAvailable + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws NullPointerException on a null parcel before anything is written.
        parcel.getClass();
        parcel.writeInt(originalVolume);
        // Flags go out as 1 for true and 0 for false, each taking a full int slot.
        parcel.writeInt(originalAvailable ? 1 : 0);
        parcel.writeInt(additionalVolume);
        parcel.writeInt(additionalAvailable ? 1 : 0);
    }
}
