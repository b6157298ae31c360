package app.camera.ar

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

/**
 * The picture-in-picture video that the camera records over, and whether its settings open as
 * the camera starts.
 */
class PipConfig(val openSettingsOnStart: Boolean, @JvmField val source: Uri) : Parcelable {

    override fun describeContents() = 0

    /**
     * The Uri goes before the flag, the order that ParcelCreator reads them in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(source, flags)
        writeInt(if (openSettingsOnStart) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(11) as Parcelable.Creator<PipConfig>
    }
}
