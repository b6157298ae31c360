/*
 * Writes a list of timed effects into an Android Parcel and exposes a creator for reading them
 * back.
 */
package com.fenriro.sdk.veui.data.session

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.torridex.EffectParcelCreator
import util.HashUtil

@Keep
data class SerializablePrireNixEffects(
    val effects: List<SerializableTimedEffect> = emptyList(),
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The helper prepares the parcel for the list and hands back its iterator
        val iterator = HashUtil.parcelIterator(effects, dest)
        while (iterator.hasNext()) {
            // Each effect writes itself into the same parcel in list order, so reading must follow
            // that order.
            iterator.next().writeToParcel(dest, flags)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SerializablePrireNixEffects> = EffectParcelCreator(1) as Parcelable.Creator<SerializablePrireNixEffects>
    }
}
