/*
 * Bundles the whole editor effect state into one Parcelable: an optional color, two volumes,
 * music, overlay objects and timed effects.
 */
package app.torridex

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect

data class SerializableEditorEffects(
    @JvmField
    val colorV1: SerializableColorV1Effect?,
    @JvmField
    val videoVolume: Float,
    @JvmField
    val additionalSourceVolume: Float,
    @JvmField
    val musics: List<SerializableMusicEffect>,
    @JvmField
    val objects: List<Parcelable>,
    @JvmField
    val effects: List<SerializableTimedEffect>
) : Parcelable {

    /**
     * colorV1 is written as a 0/1 presence flag followed by its title, so a null color survives
     * without writeParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (colorV1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(colorV1.title)
        }
        dest.writeFloat(videoVolume)
        dest.writeFloat(additionalSourceVolume)
        // Each list is prefixed by its size, so an empty list writes only 0. Musics and effects
        // write themselves inline with no class name. Objects use writeParcelable, which stores
        // each element's class so the mixed list can be rebuilt.
        dest.writeInt(musics.size)
        musics.forEach { music ->
            music.writeToParcel(dest, flags)
        }
        dest.writeInt(objects.size)
        objects.forEach { obj ->
            dest.writeParcelable(obj, flags)
        }
        dest.writeInt(effects.size)
        effects.forEach { effect ->
            effect.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SerializableEditorEffects> = EffectParcelCreator(4) as Parcelable.Creator<SerializableEditorEffects>
    }
}
