/*
 * An ordered playlist of video sources and transition names. It can be turned into playback ranges
 * or written to a Parcel as a count followed by each source, then the transitions.
 */
package app.torridex

import android.os.Parcel
import android.os.Parcelable
import app.parcel.base.VideoRecordRange

data class SerializableVideoPlaylist(
    @JvmField
    val sources: List<SerializableVideoSource>,
    @JvmField
    val transitions: List<String>
) : Parcelable {

    /**
     * Each source is converted in order into a list presized to the source count. An empty
     * playlist yields an empty list.
     */
    fun toSourceInfos(): ArrayList<VideoRecordRange> {
        return sources.mapTo(ArrayList(sources.size)) { it.toSource() }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Sources are written as their count followed by each entry
        parcel.writeInt(sources.size)
        for (source in sources) {
            source.writeToParcel(parcel, flags)
        }
        // Transitions are written after all sources. Their count is stored separately and is not
        // checked against the number of sources.
        parcel.writeStringList(transitions)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SerializableVideoPlaylist> = EffectParcelCreator(12) as Parcelable.Creator<SerializableVideoPlaylist>
    }
}
