/*
 * Adds a picked track to the music timeline as a new effect that starts at the current playback
 * position. The effect is sized from the track's own duration when it has an end time, and
 * otherwise from the free gap before the next clip. It is dropped when no row is found or it would
 * be under 100 ms. Adding and applying happen on the main dispatcher, and prepareEffect runs on
 * the caller's dispatcher between them.
 */
package app.editor.dialogs

import android.os.ParcelUuid

import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType

import dispatchers.AppDispatchers

import equalizer.applyEqualizer

import java.util.UUID

import kotlinx.coroutines.withContext

import app.files.UrlUtils.parseNetworkUri as resolve

import app.gallery3.TrackData

internal suspend fun AddMusicEffectLambda(
    viewModel: MusicEditorViewModel,
    track: TrackData
) {
    // With no position yet, the effect starts at time 0.
    val position = viewModel.playbackPosition.value ?: 0
    val sourceDuration = viewModel.durationResolver.getDuration(track.localUri)
    val seekTime = position.toLong()

    // A null row ends the call with nothing added.
    val bestTrack = viewModel.findBestTrack(
        seekTime,
        100L,
        viewModel.getClips()
    ) ?: return

    val editorMusicEffect: EditorMusicEffect? =
        viewModel.getClips().firstOrNull { it.uuid.uuid == track.id }

    // an effect with the same id is already on the timeline, so the new one gets a fresh id
    val uuid = if (editorMusicEffect != null) UUID.randomUUID() else track.id

    val distanceToNextClip: Long =
        if (track.hasEndTime) {
            track.durationMs
        } else {
            viewModel.distanceToNextClip(
                seekTime,
                bestTrack,
                sourceDuration
            )
        }

    // For example, a gap of 80 ms returns here, while 100 ms or more goes on to build the effect.
    if (distanceToNextClip < 100L) return

    // The gap length is used both as the duration and as the normal-speed duration, and the local
    // uri is used for both the source and playback.
    val effect = applyEqualizer(
        EditorMusicEffect(
            ParcelUuid(uuid),
            track.localUri,
            distanceToNextClip,
            track.offsetMs,
            seekTime,
            volume = 1.0f,
            timelineIndex = bestTrack,
            playUri = track.localUri,
            normalSpeedEffectDurationMs = distanceToNextClip,
            equalizerEffect = null,
            fadeEffect = FadeEffect.NONE,
            remoteUri = resolve(track.sourceUrl),
            sourceTitle = track.title,
            sourceDurationMs = sourceDuration,
            waveData = null,
            type = MusicEffectType.TRACK,
            sourceArtist = track.artist
        ),
        viewModel.editorState.equalizerState.preset
    )
    // If an effect with this track's id is already on the timeline, that existing one becomes the
    // previewed effect instead of the new one.
    viewModel.previewedEqualizerEffect = editorMusicEffect ?: effect

    withContext(AppDispatchers.provider.main) {
        MusicEffectLambda(viewModel, effect)
    }
    // prepareEffect runs outside the main dispatcher, so the work is split: the effect is inserted
    // first, then prepared, then applied on main.
    val preparedEffect = viewModel.prepareEffect(effect)
    withContext(AppDispatchers.provider.main) {
        viewModel.applyPreparedEffect(preparedEffect)
    }
}
