/*
 * Parcels an editor session together with its recording flag, optional track data, and an optional
 * predefined text effect and lower third.
 */
package app.editor9

import android.os.Parcel
import android.os.Parcelable
import app.torridex.EditorSessionV2
import app.gallery3.TrackData
import com.fenriro.sdk.veui.data.templates.TemplateEffect

data class EditorArgsV2(
    val session: EditorSessionV2,
    val enableRecordingWithoutMask: Boolean,
    val trackData: TrackData?,
    val predefinedTextEffect: TemplateEffect?,
    val predefinedLowerThird: LowerThirdData?,
) : Parcelable {

    /**
     * The session writes itself first. Then come the flag as a 1 or 0 int and the track data
     * through writeParcelable, and CREATOR's reader must read them back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        session.writeToParcel(dest, flags)
        dest.writeInt(if (enableRecordingWithoutMask) 1 else 0)
        dest.writeParcelable(trackData, flags)
        val predefinedTextEffect = this.predefinedTextEffect
        // Each nullable template item is preceded by a 0 or 1 presence flag, and its body is
        // written only after a 1.
        if (predefinedTextEffect == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            predefinedTextEffect.writeToParcel(dest, flags)
        }
        val predefinedLowerThird = this.predefinedLowerThird
        if (predefinedLowerThird == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        predefinedLowerThird.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditorArgsV2> = CreationViewModel(1) as Parcelable.Creator<EditorArgsV2>
    }

}
