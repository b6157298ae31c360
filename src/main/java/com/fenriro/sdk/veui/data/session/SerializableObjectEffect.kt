package com.fenriro.sdk.veui.data.session

import android.os.ParcelUuid
import android.os.Parcelable

import androidx.annotation.Keep

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * Represents an object effect placed on the video in a video session.
 */
@Keep
abstract class SerializableObjectEffect(
    open val uuid: ParcelUuid,
    open val coordinatesParams: ObjectEffectCoordinatesParams,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    open val timelineIndex: Int,
    open val creationTimestampMs: Long
) : SerializableEffect, Parcelable
