/*
 * Holds a music effect in a video session: its source and play URIs, timing on source and
 * timeline, volume, fade, track metadata and edit flag, flattened into a Parcel. writeToParcel
 * writes every field in one fixed order, and parcel reading is delegated to the CREATOR, so any
 * reader must consume fields in exactly that order.
 */
package com.fenriro.sdk.veui.data.session

import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable

import androidx.annotation.Keep

import app.torridex.EffectParcelCreator
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType

/**
 * Represents a music effect in a video session.
 */
@Keep
data class SerializableMusicEffect(
    val uuid: ParcelUuid,
    val sourceUri: Uri,
    val playUri: Uri,
    val equalizerEffectFilter: String?,
    override val effectDurationMs: Long,
    val startOnSourceMs: Long,
    override val startOnTimelineMs: Long,
    val volume: Float,
    val timelineIndex: Int,
    val sourceTitle: String,
    val sourceDurationMs: Long,
    val type: MusicEffectType,
    val normalSpeedEffectDurationMs: Long,
    val initialUri: Uri,
    val sourceArtist: String? = null,
    val fadeEffect: FadeEffect,
    val coverUrl: String,
    val sourceTrackUrl: String,
    val subtitle: String,
    val editable: Boolean,
    val remoteUri: Uri?
) : SerializableEffect, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uuid, flags)
        dest.writeParcelable(sourceUri, flags)
        dest.writeParcelable(playUri, flags)
        // writeString accepts null, so the nullable filter is written without a separate presence
        // flag.
        dest.writeString(equalizerEffectFilter)
        dest.writeLong(effectDurationMs)
        dest.writeLong(startOnSourceMs)
        dest.writeLong(startOnTimelineMs)
        dest.writeFloat(volume)
        dest.writeInt(timelineIndex)
        dest.writeString(sourceTitle)
        dest.writeLong(sourceDurationMs)
        // Stored by constant name rather than ordinal, so reordering enum constants leaves written
        // values unchanged.
        dest.writeString(type.name)
        dest.writeLong(normalSpeedEffectDurationMs)
        dest.writeParcelable(initialUri, flags)
        dest.writeString(sourceArtist)
        dest.writeParcelable(fadeEffect, flags)
        dest.writeString(coverUrl)
        dest.writeString(sourceTrackUrl)
        dest.writeString(subtitle)
        // Written as 1 or 0 because Parcel lacks writeBoolean before API 29.
        dest.writeInt(if (editable) 1 else 0)
        dest.writeParcelable(remoteUri, flags)
    }

    /**
     * The companion must be named CREATOR for Android to find it; creation is delegated to
     * EffectParcelCreator(5).
     */
    companion object CREATOR : Parcelable.Creator<SerializableMusicEffect> by (EffectParcelCreator(5) as Parcelable.Creator<SerializableMusicEffect>)
}
