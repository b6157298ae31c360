package prirenix

import alvezo.PrireNixManager
import alvezo.MusicTrackState
import app.prirenix.ClippingTheme
import app.dialog.AlertDialogHelper
import android.util.Log
import android.view.SurfaceHolder
import androidx.lifecycle.viewModelScope
import app.parcel.base.ClipFactory
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import config.EffectConfig
import app.editor9.EditorTrackAnalyzer
import app.editor9.EffectCache
import app.editor3.BasePlaybackViewModel
import effects2.Effects
import app.clip.AdjustTrackStateFlow
import app.editor.ui.ExportHelper
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.gallery3.AdvancedAudioVolumeParams as AudioVolumeParams
import app.gallery3.DurationFormatter
import app.stories.PopupFactory
import app.effects6.VideoPlayerPool
import app.effects7.AutoCutStatus as LoadingStatus
import app.video.TrackUtils as Durations
import app.files.ListUtils

class PrireNixViewModel(
    videoPlayerPool: VideoPlayerPool,
    @JvmField val dialogHelper: AlertDialogHelper,
    val exporter: ExportHelper,
    val editor: PrireNixManager,
    val timeFormatter: DurationFormatter,
    val musicLoader: EditorTrackAnalyzer,
    effectConfig: EffectConfig,
    clipFactory: ClipFactory,
    val backDialog: PopupFactory,
    val releaseMode: EffectCache,
) : BasePlaybackViewModel(videoPlayerPool, effectConfig, clipFactory) {
    var isInitialized = false

    /** The editor set up for the screen with [config] (PrireNixFragment.createConfig: its arguments): initialized from now on. */
    fun initEditor(@Suppress("UNUSED_PARAMETER") config: android.os.Bundle) {
        isInitialized = true
    }
    var job: Job? = null
    var sessionStarted = false
    val selectedTracks = ArrayList<Any?>()
    /**
     * The picked videos' ranges, under the name the screen fills them by (onViewCreated's replaceAll, then the timeline, the
     * themes' load and startNew read them): the list that the restart hands the manager again (PrireNixClickListener 5).
     */
    val videoRanges get() = selectedTracks
    /**
     * The initial state has no theme, an empty duration, no loading and controls enabled.
     */
    val uiState = MutableStateFlow(
        UiState(null, null, null, null, "", emptyList(), emptyList(), false, true, false),
    )
    val rangeState = MutableStateFlow<AudioVolumeParams?>(null)
    val adjustTrackFlow = AdjustTrackStateFlow(editor.adjustTrack, this, 5)
    // The manager's adjust step, which the track cut's sound wave request reads as a field (ChannelHandler.onValueChanged).
    @JvmField val trackManager = editor.trackManager
    // The manager, under the name the retry (PrireNixAction 3) and the volume bars (EffectVolumeSeekListener) read it.
    @JvmField val prireNixManager: PrireNixManager = editor
    val themeLiveData = exporter.stateLiveData
    // The export helper's one-shot dialog events (the save/update confirmation, the next step), under the name the
    // screen observes them by (ClipStateObserver kind 1).
    val events get() = themeLiveData

    /**
     * Maps each music state to the UI state. Duration is empty without a theme. A track title
     * "title - artist" appears only for an EditorMusicEffect.
     */
    suspend fun onMusicStateChanged(state: MusicTrackState) {
        val theme = state.theme
        val duration = theme?.let { DurationFormatter.formatDuration(timeFormatter, Durations.totalDuration(it.videos, false)) } ?: ""
        val effect = state.effect as? EditorMusicEffect
        val trackTitle = effect?.let { "${it.sourceTitle} - ${it.sourceArtist}" }
        val progress = state.progress
        // Controls stay disabled while a theme is being applied or a track is being adjusted.
        val isControlsEnabled = progress == null && !state.isAdjustingTrack
        uiState.emit(
            UiState(
                state.selection,
                progress,
                state.applyingTheme,
                trackTitle,
                duration,
                state.themes,
                state.recommendedSounds,
                state.isLoading,
                isControlsEnabled,
                sessionStarted,
            ),
        )
        val currentTheme = state.theme
        // The player is reconfigured only when a theme is set, no application is running and no
        // selection is pending.
        if (currentTheme != null && state.progress == null && state.selection == null) {
            // Reload the player only once no recommended sound is still loading
            if (state.recommendedSounds.none { it.status == LoadingStatus.IN_PROGRESS }) {
                val currentPlayer = player
                if (currentPlayer != null) {
                    currentPlayer.setPlaybackSettings(eventRouter)
                    currentPlayer.setVideoRanges(-1, currentTheme.videos)
                    currentPlayer.setSegments(Effects(ListUtils.toStack(currentTheme.effects)))
                    // Every reload seeks back to the start before the music effects are set.
                    currentPlayer.seek(0, false)
                    currentPlayer.setOverlays(state.effect?.let { listOf(it) } ?: emptyList<Any>())
                }
                val volume = state.volume
                player?.setSpeed(volume)
                // Playback resumes only when a caller asked for it with restartPlayback.
                if (state.restartPlayback) {
                    setPlaying(true)
                }
            }
        }
    }

    override fun onPlaybackStopped() {}

    // The names that the screen uses for the base's playback calls: true plays and shows it as
    // playing, false pauses; play(false) plays and leaves the shown state as it is.
    fun setPlaying(playing: Boolean) = if (playing) startPlayback(true) else pausePlayback()
    fun play(publish: Boolean) = startPlayback(publish)
    val videoPlayer get() = player
    // The player's progress as the playback-position collector reads it.
    val progressState get() = progressFlow
    // The fragment keeps its state-collecting job in job (released with the state), and marks the
    // recommended sounds panel shown in sessionStarted (set when the panel opens).
    var stateJob by this::job
    var recommendedSoundsShown by this::sessionStarted
    /**
     * Whether the user is dragging the track cut (set by the cut view's time change listener): while it is set, the
     * playback-position lambda (BrowserStateLambda kind 1, ClipCollector kind 6) reports no position, so the cut's
     * playback mark doesn't jump under the finger.
     */
    var isSeeking = false

    // A theme tapped in the themes list is applied without resetting the volume (only the retry
    // resets it).
    fun applyTheme(theme: ClippingTheme) = editor.applyTheme(viewModelScope, theme, false)

    // The retry dialog's decline (PrireNixAction 4 and 5): the failed apply is given up, as the cancel gives it up.
    fun onRetryDeclined() = cancelThemeApply()

    // The volume panel's apply and discard (SeekBarsApplyHandler): applyVolume.
    fun updateVolumes(videoVolume: Int, musicVolume: Int, apply: Boolean) = applyVolume(videoVolume, musicVolume, apply)

    fun cancelThemeApply() {
        val manager = editor
        Log.d("PrireNixManager", "Cancel applying theme")
        manager.applyThemeJob?.cancel()
        manager.applyThemeJob = null
        // Clearing progress lets onMusicStateChanged reload the player with the current theme.
        manager.musicState.update { it.copy(error = null, progress = null, restartPlayback = true) }
        setPlaying(true)
    }

    fun updateTrackState(discard: Boolean) {
        player?.setPlaybackSettings(null)
        val manager = editor
        val adjustTrack = manager.adjustTrack
        // Discard keeps the effect's old start. Otherwise the start becomes the adjusted
        // selectedStartMs, or 0 when no adjust data exists. A current effect that is not an
        // EditorMusicEffect ends up null.
        val newState = if (discard) {
            manager.currentState().copy(error = null, restartPlayback = true, isAdjustingTrack = false)
        } else {
            val startMs = adjustTrack.value?.selectedStartMs ?: 0L
            val current = manager.currentState()
            val effect = manager.currentState().effect as? EditorMusicEffect
            current.copy(
                error = null,
                currentActiveSound = effect?.copy(startOnSourceMs = startMs),
                restartPlayback = true,
                isAdjustingTrack = false,
            )
        }
        adjustTrack.update { null }
        manager.musicState.update { newState }
    }

    /**
     * Volumes come in as percent and are passed on as ratios, so 80 becomes 0.8. If apply is
     * false, the values held in rangeState are passed instead, or null when there are none.
     */
    fun applyVolume(videoVolume: Int, musicVolume: Int, apply: Boolean) {
        val volumeState = rangeState
        val value = volumeState.value
        val videoVolumeRatio = value?.let { it.originalVolume / 100.0f }
        val musicVolumeRatio = value?.let { it.additionalVolume / 100.0f }
        var pair = Pair(videoVolumeRatio, musicVolumeRatio)
        Objects.toString(pair.first)
        Objects.toString(pair.second)
        if (apply) {
            pair = Pair(videoVolume / 100.0f, musicVolume / 100.0f)
        }
        uiState.update { it.copy(showPlayButton = true) }
        viewModelScope.launch { editor.setVolumes(pair.first, pair.second, apply) }
        volumeState.update { null }
    }

    // The preview lets go of the surface when the export takes over (the export callback, DefinitionLambda kind 4,
    // hands it over with destroyState false, so the view model's state job stays for the way back).
    fun setSurface(holder: SurfaceHolder, destroyState: Boolean) = releaseResources(holder, destroyState)

    fun releaseResources(holder: SurfaceHolder, destroyState: Boolean) {
        Log.d("PrireNixVM", "Release resources. destroyState = $destroyState")
        // The view model job is cancelled only when the state is being destroyed and releaseMode
        // is NONE.
        if (destroyState && releaseMode == EffectCache.NONE) {
            job?.cancel()
            job = null
        }
        // The surface is always detached, and processing and loading are always stopped.
        detachSurface(holder)
        rangeState.update { null }
        val manager = editor
        Log.d("PrireNixManager", "Stop processing")
        manager.processingJob?.cancel()
        manager.processingJob = null
        manager.processing = false
        manager.loadJob?.cancel()
        manager.loadJob = null
    }

    /**
     * clearPending also drops the pending track. Every recommended sound is deselected, the effect
     * is removed, and the theme is reset on the IO dispatcher.
     */
    fun resetSelectedTracks(clearPending: Boolean) {
        val scope = viewModelScope
        val manager = editor
        manager.videoTrack.setTracks(emptyList())
        if (clearPending) {
            manager.pendingTrack = null
        }
        manager.musicState.update { state ->
            val recommendedSounds = state.recommendedSounds.map { it.copy(isPlaying = false) }
            state.copy(error = null, currentActiveSound = null, recommendedSounds = recommendedSounds, restartPlayback = true)
        }
        scope.launch(Dispatchers.IO) { manager.resetTheme() }
    }
}
