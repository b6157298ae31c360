package app.editor7

import app.editor.ui.PlayerStateHelper
import app.editor4.VideoPlaylist
import app.editor9.EditorEffectsManager
import app.parcel.base.VideoRecordRange
import timeline.TimelineData
import android.os.ParcelUuid
import app.editor.ui.TimelineCell
import app.editor.ui.TimelineEffects
import app.editor.ui.TimelineManager
import app.music.MusicItem
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import editor.EditorViewModel
import effects2.TimelineItem
import java.util.UUID
import kotlin.math.min

// The names under which the editor's playlist observer (EditorObserver kind 2) reads each playlist that the timeline
// manager publishes (a VideoPlaylist) and hands it on: its clips go to the preview player, and the project's playlist
// is written with them.

/** The playlist's clips. */
val VideoPlaylist.clips: List<VideoRecordRange> get() = videos

/** The position in ms that the player starts the playlist's clips at (the observer hands it to setClips). */
val VideoPlaylist.durationMs: Long get() = seekPositionMs

/** The preview takes the playlist's clips and the position to start them at: setVideoRanges. */
fun PlayerStateHelper.setClips(seekPositionMs: Int, clips: List<VideoRecordRange>) = setVideoRanges(seekPositionMs, clips)

/** The project takes the playlist: the effects manager's saveChanges writes its clips into the session and saves it. */
fun EditorEffectsManager.applyTimeline(playlist: VideoPlaylist) =
    saveChanges(TimelineData(playlist.videos, playlist.transitions, playlist.cleanTransitions, playlist.seekPositionMs))

// The names under which the same observer puts a playlist's music back (VideoPlaylist.restoreMusic): the music on the
// timeline is taken off, and each item's music effect is placed again from the timeline's start for its track's length.

/** Takes every music clip off the timeline (removeEffects, one publish). */
fun EditorEffectsManager.removeMusic() = removeEffects(musicEffects.toList())

/** What places the playlist's music on the timeline: the view model's timeline manager, which places its effects. */
val EditorViewModel.musicPlacer: TimelineManager get() = timelineManager

/** A music item's track length in ms: its file's duration. */
fun TimelineManager.trackDurationOf(item: MusicItem): Long = effectsManager.musicDataExtractor.getDuration(item.uri)

/**
 * The placement of [effect] from [startMs] for [durationMs], cut at the timeline's end, on [target]'s row (none: the
 * row is left to the caller); null when less than half a second is left, as the editor's other placements refuse
 * (createEffectPlacement, addAudioTrackNoSoundWave).
 */
fun TimelineManager.createPlacement(effect: Effect, startMs: Long, durationMs: Long, target: TimelineItem?): TimelineCell? {
    val available = min(durationMs, TimelineEffects.timeline.totalDuration - startMs)
    if (available < 500L) {
        return null
    }
    return TimelineCell(startMs, available, target?.timelineIndex)
}

/** The row a music track is put on: the lowest one that no music track uses, as a picked track's is (TrackTask). */
fun EditorViewModel.musicTrack(): Int = TimelineEffects.findFreeTimelineIndex(
    effectsManager.getEffectList(true).filter { it is EditorMusicEffect && it.type == MusicEffectType.TRACK }
)

/**
 * The music effect's file as a music clip at [placement] (on its row, else on [track]), from the file's start for the
 * placement's length: into the music list, then published, as the voice-over's clip is (addEffect, applyEffects).
 */
fun EditorEffectsManager.addMusic(effect: Effect, placement: TimelineCell, track: Int) {
    val music = EditorMusicEffect(
        ParcelUuid(UUID.randomUUID()), effect.effectUri, placement.durationMs, 0L, placement.startMs, false, 1.0f,
        placement.timelineIndex ?: track, effect.effectUri, placement.durationMs, null,
        com.fenriro.sdk.core.effects.FadeEffect.NONE, isEditable, effect.previewUri, effect.title, placement.durationMs, null,
        MusicEffectType.TRACK
    )
    addEffect(music)
    applyEffects(toTimelineEffects(listOf(music), true), false)
}
