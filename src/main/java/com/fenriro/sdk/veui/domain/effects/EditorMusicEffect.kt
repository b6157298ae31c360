package com.fenriro.sdk.veui.domain.effects

import android.net.Uri
import android.os.ParcelUuid
import androidx.annotation.Keep
import app.timeline2.ClipInfo
import com.fenriro.sdk.core.effects.EqualizerFilter
import com.fenriro.sdk.core.effects.FadeEffect
import app.effects7.SoundRawData
import effects2.TimelineItem

/**
 * Describes a music sound effect placed on the editor timeline.
 */
@Keep
data class EditorMusicEffect  constructor(
    override val uuid: ParcelUuid,
    override val sourceUri: Uri,
    override val effectDurationMs: Long,
    override val startOnSourceMs: Long,
    override val startOnTimelineMs: Long,
    override val attachToTimeline: Boolean = true,
    override val volume: Float,
    override val timelineIndex: Int,
    override val playUri: Uri,
    override val normalSpeedEffectDurationMs: Long,
    val equalizerEffect: EqualizerFilter?,
    override val fadeEffect: FadeEffect,
    override val editable: Boolean = true,
    override val remoteUri: Uri?,
    val sourceTitle: String,
    val sourceDurationMs: Long,
    val waveData: SoundRawData? = null,
    val type: MusicEffectType,
    val sourceArtist: String? = null,
    val initialUri: Uri = sourceUri,
    val coverUrl: String = "",
    val sourceTrackUrl: String = "", // Track url for audio track
    val subtitle: String = ""
) : ClipInfo, TimelineItem {

    /**
     * Timeline end is start plus effectDurationMs, not normalSpeedEffectDurationMs; for example,
     * start 2000 with duration 3000 ends at 5000 ms.
     */
    override val endTotalMs: Long get() = effectDurationMs + startOnTimelineMs

    /**
     * Identity comes from uuid alone, so copies made with copy() keep the same stable id unless
     * uuid is replaced.
     */
    override val stableUuid: ParcelUuid get() = uuid

    /**
     * A track effect built from a template (TemplateEditorManager.applyTemplate), which passes null
     * for an initial uri and a cover it doesn't know: the primary constructor's defaults stand for
     * them (the source uri, no cover).
     */
    constructor(
        uuid: ParcelUuid, sourceUri: Uri, effectDurationMs: Long, startOnSourceMs: Long, startOnTimelineMs: Long,
        attachToTimeline: Boolean, volume: Float, timelineIndex: Int, playUri: Uri, normalSpeedEffectDurationMs: Long,
        equalizerEffect: EqualizerFilter?, fadeEffect: FadeEffect, editable: Boolean, remoteUri: Uri?, sourceTitle: String,
        sourceDurationMs: Long, waveData: SoundRawData?, type: MusicEffectType, sourceArtist: String?,
        initialUri: Uri?, coverUrl: String?, sourceTrackUrl: String,
    ) : this(
        uuid, sourceUri, effectDurationMs, startOnSourceMs, startOnTimelineMs, attachToTimeline, volume, timelineIndex,
        playUri, normalSpeedEffectDurationMs, equalizerEffect, fadeEffect, editable, remoteUri, sourceTitle,
        sourceDurationMs, waveData, type, sourceArtist, initialUri ?: sourceUri, coverUrl ?: "", sourceTrackUrl,
    )

    /**
     * The voice recording's clip as the playhead moves (EffectTimeCollector): [startPosOnTrackMs] is the
     * playhead's position on the recorded track, measured from where the recording started, so it is the
     * clip's length so far. The clip starts with the same 500 ms in its timeline, normal-speed and source
     * lengths (EditorActionHandler), and all three grow together; the equalizer is the recorder's.
     */
    fun copy(startPosOnTrackMs: Long, equalizerEffect: EqualizerFilter?): EditorMusicEffect = copy(
        effectDurationMs = startPosOnTrackMs,
        normalSpeedEffectDurationMs = startPosOnTrackMs,
        sourceDurationMs = startPosOnTrackMs,
        equalizerEffect = equalizerEffect
    )
}
