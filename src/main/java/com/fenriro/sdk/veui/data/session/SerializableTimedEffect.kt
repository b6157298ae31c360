/*
 * Carries one timed effect on a timeline as an immutable value that can cross an Android Parcel:
 * start and duration in milliseconds, identifying strings, a timeline index, a type code and two
 * UUIDs. writeToParcel and CREATOR.createFromParcel work as a pair, and because a Parcel keeps no
 * field names, the ten fields must be read back in exactly the order they are written.
 */
package com.fenriro.sdk.veui.data.session

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SerializableTimedEffect(
    val drawableClassName: String,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    val name: String,
    val uri: String,
    val timelineIndex: Int,
    val type: Int,
    val additionalInfo: String,
    val uuid: ParcelUuid,
    val videoUuid: ParcelUuid?,
) : SerializableEffect, Parcelable {

    override fun describeContents() = 0

    /**
     * This write order is the wire format, so any field that is added, removed or reordered needs
     * the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(drawableClassName)
        dest.writeLong(startOnTimelineMs)
        dest.writeLong(effectDurationMs)
        dest.writeString(name)
        dest.writeString(uri)
        dest.writeInt(timelineIndex)
        dest.writeInt(type)
        dest.writeString(additionalInfo)
        dest.writeParcelable(uuid, flags)
        dest.writeParcelable(videoUuid, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SerializableTimedEffect> =
            object : Parcelable.Creator<SerializableTimedEffect> {
                // Each !! throws a NullPointerException if a required string or uuid reads back as
                // null.
                override fun createFromParcel(parcel: Parcel): SerializableTimedEffect =
                    SerializableTimedEffect(
                        drawableClassName = parcel.readString()!!,
                        startOnTimelineMs = parcel.readLong(),
                        effectDurationMs = parcel.readLong(),
                        name = parcel.readString()!!,
                        uri = parcel.readString()!!,
                        timelineIndex = parcel.readInt(),
                        type = parcel.readInt(),
                        additionalInfo = parcel.readString()!!,
                        uuid = parcel.readParcelable(ParcelUuid::class.java.classLoader)!!,
                        videoUuid = parcel.readParcelable(ParcelUuid::class.java.classLoader),
                    )

                override fun newArray(size: Int): Array<SerializableTimedEffect?> = arrayOfNulls(size)
            }
    }
}
