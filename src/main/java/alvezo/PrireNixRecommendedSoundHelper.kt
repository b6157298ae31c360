package alvezo

import android.util.Log
import app.prirenix.ClippingState
import app.prirenix.PrireNixTrack
import app.prirenix.EffectHolder
import app.prirenix.SoundRequest
import app.torridex.SessionEditor
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import app.torridex.TimelineEffect
import app.editor9.EditorEffectsRepository
import kotlinx.coroutines.CoroutineScope
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PrireNixRecommendedSoundHelper(
    private val editorState: EditorEffectsRepository,
    private val timeline: TimelineEffect ,
    private val effectHolder: EffectHolder,
) {

    private val recommendedSounds = MutableStateFlow(emptyList<PrireNixTrack>())
    private val events = MutableSharedFlow<SoundRequest>()
    private var job: Job? = null

    // The recommended tracks and a tapped track's download states (progress, the downloaded file, or the failure), as
    // the screen's manager tasks collect them (ManagerTask kinds 2 and 3).
    val tracks: StateFlow<List<PrireNixTrack>> get() = recommendedSounds
    val downloads = MutableSharedFlow<ClippingState>()

    // A tapped track's download on the theme store (EffectHolder.loadEffects: the track's file, with its sound wave's
    // progress), each state handed on to the download states. The listed tracks are the ones the download was asked
    // from, as the list stood at the tap.
    private suspend fun EffectHolder.loadMusicEffects(trackId: String, trackUrl: String, listed: List<PrireNixTrack>) {
        Log.d(TAG, "Load recommended track = ${listed.firstOrNull { it.id == trackId }?.summary() ?: trackId}")
        loadEffects(trackId, trackUrl).collect { downloads.emit(it as ClippingState) }
    }


    fun reset() {
        recommendedSounds.value = emptyList()
        // A request with an empty id and 0 serves as the reset marker; tryEmit never suspends and
        // its result is ignored.
        events.tryEmit(SoundRequest("", 0))
    }

    fun launchSoundChanges(
        scope: CoroutineScope,
        trackId: String,
        trackUrl: String
    ){
        // Only the latest selection keeps loading; the load reads the recommended list as it is at
        // launch.
        job?.cancel()
        job = scope.launch {
            effectHolder.loadMusicEffects(trackId, trackUrl, recommendedSounds.value)
        }
    }

    /**
     * The AI clipping's tracks where the editor keeps them, as its deleteCurrentAutoCutTrack clears them in both: the
     * editor's music effects (setTracks, as the clipping manager's videoTrack sets them) and the session's saved music
     * effects, which the clipping session reads its theme's track back from (saveAutoCutTracks).
     */
    val autoCutRepository get() = this
    val sessionRepository get() = this
    fun setTracks(tracks: List<app.timeline2.ClipInfo>) = editorState.setMusicEffects(tracks)
    fun saveAutoCutTracks(tracks: List<SerializableMusicEffect>) = (timeline as SessionEditor).saveMusicEffects(tracks)

    // A tapped recommended track's load, under the name the sound list calls (soundLoader.load).
    fun load(scope: CoroutineScope, trackId: String, trackUrl: String) = launchSoundChanges(scope, trackId, trackUrl)

    fun updateRecommendedTracks(recommendedTrack: PrireNixTrack?) {
        // Get metadata for each recommendation track.
        val session = (timeline as SessionEditor).loadPrireNixSession()
        val themes = session?.serailizableThemes?.themes ?: emptyList()
        val recommendedTracks =
            mutableListOf<PrireNixTrack>().apply {
                // The passed-in track, if any, stays ahead of the theme tracks.
                recommendedTrack?.let(::add)
            }
        if (themes.isEmpty()) {
            // Recommendation tracks is empty
            Log.w(TAG, "No tracks available for Recommended Sounds")
            // With no themes the list is cleared, even when a recommended track was passed.
            recommendedSounds.value = emptyList()
            return
        } else {
            recommendedTracks.apply {
                // Theme tracks span their full length from 0 and start inactive.
                addAll(themes.map { theme ->
                PrireNixTrack(
                    id = theme.trackId,
                    trackName = theme.trackName,
                    subtitle = theme.subtitle,
                    artist = theme.trackArtist,
                    trackUrl = theme.trackUrl,
                    imageUrl = theme.trackCoverUrl,
                    trackStart = 0,
                    trackEnd = theme.trackDuration,
                    trackDuration = theme.trackDuration,
                    isFromMusicLibrary = false,
                )
            })
            }
            val previousEffect = editorState.musicEffects
                .firstOrNull() as? EditorMusicEffect
            // The active sound is found by the source url of the editor's first music effect; with
            // no effect, nothing matches.
            val activeMusicData = recommendedTracks.firstOrNull { track ->
                track.trackUrl == previousEffect?.sourceTrackUrl
            }
            if (activeMusicData != null) {
                // Remove original recommended track.
                recommendedTracks.removeAll { track -> track.trackUrl == previousEffect?.sourceTrackUrl }
                recommendedTracks.add(0, activeMusicData)
            } else {
                // A sound not in the list is added first, marked active, with the effect's uuid as
                // its id; with no effect the list is left as is.
                previousEffect?.let {
                    val track = PrireNixTrack(
                        id = it.uuid.uuid.toString(),
                        trackName = it.sourceTitle,
                        artist = it.sourceArtist.orEmpty(),
                        subtitle = it.subtitle,
                        imageUrl = it.coverUrl,
                        trackUrl = it.sourceTrackUrl,
                        trackStart = 0L,
                        trackEnd = it.sourceDurationMs,
                        trackDuration = it.sourceDurationMs,
                        isFromMusicLibrary = true,
                    )
                    Log.d(TAG, "Put track to top = $track")
                    recommendedTracks.add(0, track)
                }
            }
            recommendedSounds.value = recommendedTracks
        }

    }
    companion object {

        val TAG = "PrireNixRecommendedSoundHelper"
    }
}
