/*
 * Describes one theme: a track's identity, links and timing, plus the timed effects and video
 * sources it carries.
 */
package com.fenriro.sdk.veui.data.session

import androidx.annotation.Keep
import app.torridex.SerializableVideoSource

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SerializablePrireNixTheme(
    val trackId: String,
    val trackName: String,
    val trackArtist: String,
    val trackUrl: String,
    val trackCoverUrl: String,
    val subtitle: String,
    val trackStart: Long,
    val trackEnd: Long,
    val trackDuration: Long,
    val effects: List<SerializableTimedEffect>,
    val videos: List<SerializableVideoSource>,
)
