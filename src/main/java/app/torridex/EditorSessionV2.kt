/*
 * Bundles a playlist, editor effects, optional aspect settings and a restored flag into one
 * Parcelable value.
 */
package app.torridex

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.ve.data.aspect.AspectSettings

data class EditorSessionV2(
    val playlist: SerializableVideoPlaylist,
    val editorEffectsParams: SerializableEditorEffects,
    val aspectSettings: AspectSettings?,
    val restored: Boolean
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EditorSessionV2> = EffectParcelCreator(0) as Parcelable.Creator<EditorSessionV2>
    }

    override fun describeContents() = 0

    /**
     * Writes playlist, effects, aspect, then restored as 1 or 0; EffectParcelCreator must read
     * them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        playlist.writeToParcel(dest, flags)
        editorEffectsParams.writeToParcel(dest, flags)
        dest.writeParcelable(aspectSettings, flags)
        dest.writeInt(if (restored) 1 else 0)
    }
}
