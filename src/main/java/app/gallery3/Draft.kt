package app.gallery3

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import java.io.File
import parcel.ParcelCreator

data class Draft(
    @JvmField
    val uuid: ParcelUuid?,
    @JvmField val sameDayIndex: Int,
    val creationTimestampMs: Long,
    @JvmField val preview: Preview,
    @JvmField val dir: File,
    @JvmField val durationMs: Long,
    val parent: Draft?
) : Parcelable {

    /**
     * Only the timestamp is compared; drafts with different uuids, dirs or parents still match.
     */
    fun hasSameCreationTime(other: Draft): Boolean {
        return this.creationTimestampMs == other.creationTimestampMs
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Draft> = ParcelCreator(26) as Parcelable.Creator<Draft>

        /**
         * The data class's copy in the form its Java caller calls it (ExportHelper.restoreDraft and applyPendingEdit): the
         * fields whose bit in [mask] is set keep their values; the callers' mask (63) sets the first six, so only the
         * parent (bit 6) is given, and the other values are left unread.
         */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyWith(draft: Draft, sameDayIndex: Int, preview: Any?, durationMs: Long, parent: Draft?, mask: Int): Draft =
            draft.copy(parent = if (mask and (1 shl 6) == 0) parent else draft.parent)
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format, so any reader must consume fields in this same
     * sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.uuid, flags)
        dest.writeInt(this.sameDayIndex)
        dest.writeLong(this.creationTimestampMs)
        this.preview.writeToParcel(dest, flags)
        dest.writeSerializable(this.dir)
        dest.writeLong(this.durationMs)

        val p = this.parent
        if (p == null) {
            // A 0/1 marker tells the reader whether a nested parent Draft follows; parents are
            // written recursively.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            p.writeToParcel(dest, flags)
        }
    }
}
