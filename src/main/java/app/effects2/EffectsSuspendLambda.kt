package app.effects2

import app.audio.ApplyTrack
import app.audio.GarneRexViewModel
import app.audio.TrackAdapter
import app.audio.TrackViewHolder
import app.gallery3.TrackValidationResult
import app.parcel.route.DurationTrackData
import app.editor4.MelleRelViewModel
import app.parcel.base.VideoRecordRange
import app.parcel.route.AudioSource
import editor.EditorViewModel
import effects2.SpeedTimedEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Kind 16: the download that MelleRelViewModel.downloadEffect launches once it has marked the
 * effect's name as downloading: the repository downloads the listed AR effect of that name, and
 * the name leaves the downloading set afterwards, whether the download succeeded or not, so the
 * list shows the effect as downloadable again. A name that the list doesn't hold downloads nothing.
 *
 * Kind 8: the step after a picked track is on the device (AudioPrepareCallback kind 0): its sound
 * samples are read (MusicDataExtractor.loadMetadata, null when they can't be), then the track and
 * its samples go out as an ApplyTrack event on the main thread, as postEvent requires.
 *
 * Kind 4: a music track row's check (TrackViewHolder.bind, for a track neither downloaded nor selected): the adapter's
 * validator checks the track's file against the adapter's least track duration, and the row shows its duration and use
 * button when the track passes, the error mark when it doesn't (setLoading), on the main thread.
 *
 * Kind 26: the speed sheet's cancel (SpeedV2BottomSheet.onTimelineReady), once the effect it left on the clip is
 * removed: the speed effect that the clip had when the sheet opened is set back on the timeline, and the clip plays
 * at that effect's speed again.
 */
class EffectsSuspendLambda private constructor(
    private val owner: Any,
    private val subject: Any,
    val continuation: Continuation<*>?,
    val kind: Int,
    private val video: VideoRecordRange? = null,
    private val adapter: TrackAdapter? = null,
) : suspend (CoroutineScope) -> Unit {

    constructor(holder: TrackViewHolder, track: DurationTrackData, adapter: TrackAdapter, continuation: Continuation<*>?, kind: Int) :
        this(holder as Any, track as Any, continuation, kind, null, adapter)

    constructor(viewModel: MelleRelViewModel, effectName: String, continuation: Continuation<*>?, kind: Int) :
        this(viewModel as Any, effectName as Any, continuation, kind)

    constructor(viewModel: GarneRexViewModel, audio: AudioSource, continuation: Continuation<*>?, kind: Int) :
        this(viewModel as Any, audio as Any, continuation, kind)

    constructor(
        viewModel: EditorViewModel,
        effect: SpeedTimedEffect,
        video: VideoRecordRange,
        continuation: Continuation<*>?,
        kind: Int
    ) : this(viewModel as Any, effect as Any, continuation, kind, video)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            4 -> checkTrack(owner as TrackViewHolder, subject as DurationTrackData, adapter!!)
            8 -> applyTrack(owner as GarneRexViewModel, subject as AudioSource)
            26 -> restoreSpeed(owner as EditorViewModel, subject as SpeedTimedEffect, video!!)
            else -> downloadEffect(owner as MelleRelViewModel, subject as String)
        }
    }

    private suspend fun checkTrack(holder: TrackViewHolder, track: DurationTrackData, adapter: TrackAdapter) {
        val result = adapter.strings.validate(track.uri, adapter.categoryId)
        withContext(Dispatchers.Main) {
            holder.setLoading(result == TrackValidationResult.ACCEPTABLE)
        }
    }

    private suspend fun applyTrack(viewModel: GarneRexViewModel, audio: AudioSource) {
        val data = viewModel.settings.loadMetadata(audio.uri)
        withContext(Dispatchers.Main) {
            viewModel.postEvent(ApplyTrack(audio, data))
        }
    }

    private suspend fun downloadEffect(viewModel: MelleRelViewModel, effectName: String) {
        val effect = viewModel.getEffectList().firstOrNull { it.name == effectName }
        try {
            if (effect != null) {
                viewModel.repository.downloadEffect(effect)
            }
        } finally {
            viewModel.downloadingNames.postValue(viewModel.getDownloadingNames() - effectName)
        }
    }

    private suspend fun restoreSpeed(viewModel: EditorViewModel, effect: SpeedTimedEffect, video: VideoRecordRange) {
        viewModel.editorManager.setEffect(effect)
        viewModel.updateVideoVolume(video, effect.speed)
    }
}
