package alvezo

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import app.prirenix.PrireNixTrack
import app.prirenix.ClippingTheme
import app.prirenix.EffectHolder
import app.effects7.AspectRatioProvider
import app.editor4.EditorConfig
import app.editor9.EditorEffects
import app.editor9.EditorEffectsRepository
import app.timeline2.ClipInfo as MusicEffect
import app.media.metadata.MusicDataExtractor
import prirenix.PrireNixTrackState as ClippingTrackState
import app.editor2.EditorSessionProvider
import app.stories.ScreenProvider
import app.gallery3.CheckableData as ClippingThemeData
import app.gallery3.TrackDataValidator
import app.gallery3.TrackData
import app.gallery3.TrackValidationResult
import app.parcel.base.VideoRecordRange
import app.prirenix.LoadingResult
import app.prirenix.ClearEvent
import app.prirenix.ClippingState
import app.prirenix.Progress
import app.prirenix.Success
import clipping.ThemesLoadTask
import coroutines.CoroutineLauncher
import kotlinx.coroutines.flow.flow
import app.video.FrameRanges
import app.audio.applyClipping
import effects2.TimelineEffect
import com.fenriro.sdk.core.effects.EffectProvider
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import alvezo.LoadStep as LoadingStep
import kotlinx.coroutines.CoroutineScope
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import java.util.UUID
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrireNixManager(
    val context: Context,
    private val provider: PrireNixRecommendedSoundHelper,
    private val effectHolder: EffectHolder,
    private val editorState: EditorEffectsRepository,
    private val editorEffects: EditorEffects,
    private val screenProvider: ScreenProvider,
    private val editorConfig: EditorConfig,
    private val bundle: Bundle,
    private val trackDataValidator: TrackDataValidator,
    private val musicDataExtractor: MusicDataExtractor,
    aspectRatioProvider: AspectRatioProvider,
    private val sessionProvider: EditorSessionProvider,
) {
    private var themesMetadata: List<ClippingTheme> = emptyList()

    private var themeJob: Job? = null
    private var recommendedJob: Job? = null
    private var soundJob: Job? = null
    private var selectedIndex: Int? = null
    // The provider's ratio (the one an Original aspect setting starts from) until the screen sets
    // the editor's; the render size and the original-aspect step read it as a value.
    var aspectRatio: AspectRatio = aspectRatioProvider.createAspectRatio()
    private val frameRanges = FrameRanges()
    private var savedEffect: SerializableMusicEffect? = null

    @Volatile
    var isAvailable = true

    // The theme last asked for, which the retry (PrireNixAction 3) applies again.
    @JvmField var lastTheme: ClippingTheme? = null
    private var pendingTheme by this::lastTheme
    var currentTheme: ClippingTheme? = null
        set(newState) {
            field = newState
        }

    private var recommendedTrack: PrireNixTrack? = null

    private val _state: MutableStateFlow<MusicTrackState> = MutableStateFlow(MusicTrackState())

    // State used while themes are being loaded.
    val loadingState = MusicTrackState(loading = LoadingStep.LOAD_THEMES)

    val pendingEvent = MutableStateFlow<Any?>(null)

    // The track being adjusted: set by the screen when the track cut opens (the effect's start, the
    // theme's video length), read and cleared when the adjustment is applied or discarded.
    val adjustTrack = MutableStateFlow<AdjustTrack?>(null)
    // The playback-position collector combines the player's progress with it under this name.
    val playbackState get() = adjustTrack
    // The adjust step as the sound wave request for the track cut reads it (ChannelHandler.onValueChanged).
    val trackManager = TrackManager(this, musicDataExtractor)

    private var volume: Float? = null

    // The AI clipping's processing and the themes' load as the view model stops them when it lets go of the preview
    // (releaseResources): their jobs and whether processing runs (startNew starts the processing, ThemesLoadTask is the
    // themes' load).
    var processingJob: Job? = null
    var processing = false
    var loadJob: Job? = null

    // The names that the view model, fragment, collector and lambdas use for the members above.
    val state get() = _state
    val musicState get() = _state
    val themeState get() = _state
    val stateFlow get() = _state
    val theme get() = currentTheme
    val selectedTheme get() = currentTheme
    var visibleThemes by this::themesMetadata
    var selectedThemeIndex by this::selectedIndex
    var musicEffect by this::savedEffect
    var videoVolume by this::volume
    var selectedTrack by this::recommendedTrack
    var applyThemeJob by this::themeJob
    // The editor session (the provider's source, a SessionEditor in the app) and the video volume
    // setting, under the names the clipping lambdas (ApplyVolumeLambda, ApplyOriginalAspectLambda)
    // store the volume, aspect and playlist through.
    val sessionHolder get() = sessionProvider
    // The same provider as the themes save step (PrireNixSuspendLambda's last branch) reads it.
    val session get() = sessionProvider
    // The clips' frame ranges, which the screen fills with the picked videos (timeline.setRanges).
    val timeline get() = frameRanges
    // The screen's names: the player's volume setting (muted while themes load, restored from the session) is the
    // video volume the volume step stores, and the session helper is the session provider.
    val playerSettings get() = audioSettings
    val sessionHelper get() = sessionProvider
    val audioSettings = AudioSettings()

    inner class AudioSettings {
        var volume: Float?
            get() = this@PrireNixManager.volume
            set(value) {
                this@PrireNixManager.volume = value
            }
        var progress by this::volume
    }

    // The theme apply's names (app.audio's applyClipping): the state it resets, the player's volume setting (its
    // slider's progress is the video volume), and the theme store that loads the theme's track (clippingRepository.load).
    val transformation get() = _state
    val settings get() = audioSettings
    val clippingRepository get() = effectHolder

    /**
     * The theme's track load while the theme is applied (applyClipping): its percent is the apply's progress (the
     * controls stay disabled), a failure the apply's error, and the downloaded file becomes the theme's music over its
     * clip window; the progress then clears, so the preview reloads with it.
     */
    fun onClipStateChanged(theme: ClippingTheme, state: ClippingState) {
        when (state) {
            is Progress -> _state.update { it.copy(progress = state.progress) }
            is ClearEvent -> {
                Log.w(TAG, "Cannot apply theme = ${theme.cacheKey()}: ${state.message}")
                _state.update { it.copy(progress = null, error = LoadingStep.APPLY_THEME, errorMessage = state.message) }
            }
            is Success -> {
                updateThemes(theme, createTrackEffect(theme, Uri.fromFile(state.file)), null, false)
                _state.update { it.copy(progress = null) }
            }
        }
    }

    // The recommended track picked but not kept yet (applyRecommendedSoundChanges forgets it when the theme's sound
    // stays another): the view model drops it when the recommended sounds are reset with clearPending.
    var pendingTrack by this::recommendedTrack
    // The recommended sounds' loader under the name the sound list's tap uses (soundLoader.load(scope, id, url)).
    val soundLoader get() = provider
    // The music library's picker (the screen's pick, PrireNixClickListener kind 11) is the screen provider the manager
    // is given; it asks for tracks that the apply step accepts (100 ms at least, applyAudioTrack) to cover the current
    // theme's clip window, and hands on the screen's bundle (the picker reads its local-music switch there).
    val musicPicker get() = screenProvider
    val minTrackDurationMs get() = 100L
    val trackWindowMs get() = currentTheme?.let { it.trackEnd - it.trackStart } ?: 0L
    val source get() = bundle

    /** The holder of every loaded theme (the theme loader's repository), as the screen and the session save read it. */
    val themeStore get() = effectHolder
    val themeCache get() = effectHolder
    /** The editor's effect providers, which the screen matches a restored session's effects and music against. */
    val effectProviders get() = EffectProviders(editorEffects)

    /**
     * The provider lists as the screen's restore reads them: the visual effects' providers (type 1) and the
     * transitions' providers (type 8), which it matches by the class of the transition each provides; the editor
     * holds the transitions as plain providers, so the list keeps those that are transition providers.
     */
    class EffectProviders(val editorEffects: EditorEffects) {
        val visualEffects: List<EffectProvider> get() = editorEffects.visualEffects
        val transitions: List<TransitionEffectProvider> get() = editorEffects.transitions.filterIsInstance<TransitionEffectProvider>()
    }

    /**
     * The editor's timed effects as the themes' save hands the selected theme's effects on (PrireNixSuspendLambda's
     * last branch, after the session is written): they replace the editor's visual and speed effects, so the editor
     * opens the clip with the theme's effects (an empty list clears them).
     */
    val effectsController = EffectsController()

    inner class EffectsController {
        fun submit(effects: List<TimelineEffect>) = editorState.setEffects(effects)
    }

    // The theme's video track as export and the sound reset read it: its volume (the stored video volume, else the
    // state's, 1 until one is set) and its music tracks, which the editor plays (an empty list removes the effect).
    val videoTrack = VideoTrack()

    inner class VideoTrack {
        val volume: Float
            get() = this@PrireNixManager.volume ?: currentState().volume

        fun setTracks(tracks: List<MusicEffect>) = editorState.setMusicEffects(tracks)
    }

    // The recommended sounds panel's load (on the IO dispatcher): the helper lists the saved themes' tracks, with the
    // recommended track picked before, if any, ahead of them.
    fun loadRecommendedSounds() = provider.updateRecommendedTracks(recommendedTrack)
    fun musicTrackState() = currentState()
    // The view model's sync after the recommended sounds panel hides (MusicSyncLambda kind 0): the
    // recommended track's changes are applied and the helper's list emptied.
    suspend fun syncTrack() = applyRecommendedSoundChanges()
    fun musicEffect() = currentEffect()
    fun currentMusicEffect() = currentEffect()
    fun effectFor(volume: Float) = withVolume(volume)
    fun applyTheme(theme: ClippingTheme, effect: MusicEffect?, recommendedSounds: List<ClippingTrackState>?, resetVolume: Boolean) =
        updateThemes(theme, effect, recommendedSounds, resetVolume)

    fun updateThemes(
        theme: ClippingTheme,
        effect: MusicEffect?,
        recommendedSounds: List<ClippingTrackState>?,
        resetVolume: Boolean,
    ) {
        // Stops a pending index resolution started by loadThemes before the theme is switched.
        soundJob?.cancel()
        soundJob = null

        // A null effect clears the editor's music effects rather than keeping the old one.
        val effectList = if(effect == null){
            emptyList()
        }else{
            listOf(effect)
        }
        editorState.setMusicEffects(effectList)
        currentTheme = theme

        // Each theme is flagged by equality with the chosen theme; if the chosen theme is not in
        // themesMetadata, none is flagged.
        val themesList = themesMetadata.mapTo(mutableListOf<ClippingThemeData<ClippingTheme>>()) { metadata ->
            ClippingThemeData(metadata, metadata == theme)
        }
        // A null recommendedSounds keeps the previous recommended list; both branches clear
        // loading and error state.
        _state.update { state ->
            if (recommendedSounds == null) {
                state.copy(
                    loading = null,
                    error = null,
                    errorMessage = null,
                    currentActiveTheme = theme,
                    currentActiveSound = effect,
                    themes = themesList,
                    resetVolumeSlider = resetVolume,
                    postUpdate = true,
                )
            } else {
                state.copy(
                    loading = null,
                    error = null,
                    errorMessage = null,
                    currentActiveTheme = theme,
                    currentActiveSound = effect,
                    themes = themesList,
                    recommendedSounds = recommendedSounds,
                    resetVolumeSlider = resetVolume,
                    postUpdate = true,
                )
            }
        }
    }

    suspend fun applyRecommendedSoundChanges() {
        // Only used for logging.
        val theme = currentTheme
        Log.d(TAG, "applyRecommendedSoundChanges theme = ${theme?.cacheKey()}")
        val recommendedUrl = currentEffect()?.sourceTrackUrl
        // Compares the urls by value. When the check holds, the recommended track is removed
        // from the shown list and forgotten; otherwise only the loading flag is cleared.
        if (recommendedUrl != recommendedTrack?.trackUrl) {
            _state.update { state ->
                state.copy(
                    loading = null,
                    recommendedSounds = state.recommendedSounds.filter {
                        it.track.trackUrl != recommendedTrack?.trackUrl
                    },
                    postUpdate = true
                )
            }
            recommendedTrack = null
        } else {
            _state.update { state ->
                state.copy(
                    loading = null
                )
            }
        }
        // Runs after the state update so the index reflects the final current theme; the helper's
        // recommended list is then emptied.
        resolveCurrentIndex()
        provider.reset()
    }

    fun applyTheme(
        scope: CoroutineScope,
        theme: ClippingTheme,
        resetVolume: Boolean,
    ) {
        Log.d(TAG, "Apply theme. Reset volume = $resetVolume, theme = ${theme.cacheKey()}")
        recommendedTrack = null
        // Cancelling the previous job keeps a slower earlier theme from overwriting this one in
        // updateThemes.
        pendingTheme = theme

        themeJob?.cancel()
        themeJob = scope.launch {
            updateThemes(
                theme = theme,
                effect = createTrackEffect(
                    theme = theme,
                    uri = Uri.parse(theme.trackUrl)
                ),
                recommendedSounds = null,
                resetVolume = resetVolume,
            )
            // The theme's track is brought to the device (applyClipping: its download's progress, then the file as the
            // theme's music, onClipStateChanged), which the export's audio reads; a reset volume mutes the clips.
            applyClipping(theme, resetVolume)
        }
    }

    fun loadThemes(scope: CoroutineScope, themes: List<ClippingTheme>) {
        soundJob?.cancel()
        soundJob = null
        // Runs independently of recommendedJob; the new themes are stored first, so the index is
        // resolved against them.
        themesMetadata = themes
        soundJob = scope.launch {
            resolveCurrentIndex()
        }
        recommendedJob = scope.launch {
            themesMetadata = themes
            // An empty list stores no themes to apply; otherwise the first theme is applied with
            // the volume slider reset.
            themes.firstOrNull()?.let { theme ->
                applyTheme(scope, theme, resetVolume = true)
            }
        }
    }

    fun currentState(): MusicTrackState = _state.value

    fun currentEffect(): EditorMusicEffect? =
        currentState().currentActiveSound as? EditorMusicEffect

    suspend fun resolveCurrentIndex() {
        // Matches by trackId, not by theme identity; -1 when no theme shares the current theme's
        // trackId.
        val index = themesMetadata.indexOfFirst { it.trackId == currentTheme?.trackId }
        // selectedIndex is written from the IO dispatcher.
        withContext(Dispatchers.IO) {
            selectedIndex = index
        }
    }

    /** The listed themes refreshed: which of them is the current theme is resolved again (as loadThemes does). */
    suspend fun refreshThemes() = resolveCurrentIndex()

    /**
     * Returns a copy and applies nothing; null when the active sound is not an EditorMusicEffect.
     */
    fun withVolume(value: Float): EditorMusicEffect? = currentEffect()?.copy(volume = value)

    /** The music volume bar's effect at a new volume (EffectVolumeSeekListener): withVolume. */
    fun createMusicEffect(volume: Float): EditorMusicEffect? = withVolume(volume)

    /**
     * The volume panel's result (the view model's setVolumes; prirenix.VolumeLambda, which nothing creates, holds the
     * same steps): a missing ratio counts as 0. The state takes the music effect at its new volume and the video volume,
     * so the preview reloads with both (the view model's onMusicStateChanged sets the player's volume and overlays), and
     * the video volume is stored in the settings and the session on the IO dispatcher (ApplyVolumeLambda). apply says
     * whether the panel's new values or the ones it opened with are given.
     */
    suspend fun setVolumes(videoVolume: Float?, musicVolume: Float?, apply: Boolean) {
        Log.d(TAG, "Set volumes: video = $videoVolume, music = $musicVolume, apply = $apply")
        val volume = videoVolume ?: 0f
        val effect = withVolume(musicVolume ?: 0f)
        _state.update { state -> state.copy(loading = null, currentActiveSound = effect, volume = volume) }
        withContext(Dispatchers.IO, ApplyVolumeLambda(this, volume))
    }

    /**
     * Every recommended sound was deselected (the view model's resetSelectedTracks): the current theme goes back to
     * its own track, built again as applyTheme builds it, with the volume slider left as it is.
     */
    fun resetTheme() {
        val theme = currentTheme ?: return
        Log.d(TAG, "Reset theme = ${theme.cacheKey()}")
        updateThemes(theme, createTrackEffect(theme, Uri.parse(theme.trackUrl)), null, false)
    }

    /**
     * A new session (none saved, or one with no themes): the screen shows the themes' loading card, the first two
     * clips (the card's animation reads the pair as their uris) with the processing's percent (ProgressSimulationLambda,
     * handed to PrireNixCollector kind 0), until the themes' load (ThemesLoadTask, on the IO dispatcher) answers; the
     * load starts here unless one is pending (the screen launches it itself for a session with none saved).
     */
    fun startNew(scope: CoroutineScope, ranges: List<*>) {
        val clips = ranges.filterIsInstance<VideoRecordRange>()
        Log.d(TAG, "Start new AI clipping: clips = ${clips.size}")
        @Suppress("UNCHECKED_CAST")
        val media = clips.firstOrNull()?.let { Pair(it.sourceUri, (clips.getOrNull(1) ?: it).sourceUri) } as Pair<String?, String?>?
        _state.value = loadingState.copy(loadingThemes = LoadingThemesState(media, null))
        if (loadJob == null) CoroutineLauncher.launch(scope, Dispatchers.IO, null, ThemesLoadTask(this, ranges, null), 2)
        scope.launch { startProcessing() }
    }

    /**
     * The clips' processing, for a new session and again with the current theme (the overlay's play,
     * PrireNixClickListener kind 10, on the IO dispatcher): its percent (ProgressSimulationLambda, handed to
     * PrireNixCollector kind 0) runs as the processing job, which replaces an earlier one, until it ends, the themes'
     * answer (onThemesLoaded) or the view model's release stops it.
     */
    suspend fun startProcessing() {
        Log.d(TAG, "Start processing: theme = ${currentTheme?.cacheKey()}")
        processingJob?.cancel()
        processingJob = currentCoroutineContext()[Job]
        processing = true
        flow(ProgressSimulationLambda(0)).collect(PrireNixCollector(this, 0))
        processing = false
    }

    /** The error screen's retry (PrireNixClickListener kind 5): the themes load again for the same clips, as for a new session. */
    fun restart(scope: CoroutineScope, ranges: List<*>) {
        loadJob?.cancel()
        loadJob = null
        startNew(scope, ranges)
    }

    /**
     * The themes' load answered: the processing stops; with no theme the screen shows the load's error (LOAD_THEMES,
     * ordinal 0: no themes, with the retry), else the themes are listed and the first one applied (loadThemes).
     */
    fun onThemesLoaded(scope: CoroutineScope, result: LoadingResult) {
        processingJob?.cancel()
        processingJob = null
        processing = false
        val themes = result.tracks.filterIsInstance<ClippingTheme>()
        if (themes.isEmpty()) {
            Log.w(TAG, "Cannot load themes: ${result.errorMessage}")
            _state.update { it.copy(loading = null, loadingThemes = null, error = LoadingStep.LOAD_THEMES, errorMessage = result.errorMessage) }
        } else {
            _state.update { it.copy(loadingThemes = null) }
            loadThemes(scope, themes)
        }
    }

    /**
     * A track picked in the music library (AudioTrackApplyTask) becomes the theme's music: a track that isn't a
     * readable audio file of 100 ms at least (the music editor's check) shows the apply error; else it plays over the
     * theme's clip window (its own length if shorter), and is kept as the recommended track that the recommended sounds
     * list puts first.
     */
    fun applyAudioTrack(track: TrackData, theme: ClippingTheme) {
        val validation = trackDataValidator.validate(track.uri, 100L)
        if (validation != TrackValidationResult.ACCEPTABLE) {
            Log.w(TAG, "Cannot apply audio browser track = ${track.uri}: $validation")
            _state.update { it.copy(loading = null, error = LoadingStep.APPLY_THEME) }
            return
        }
        val window = theme.trackEnd - theme.trackStart
        val duration = if (track.hasEndTime) min(window, track.durationMs) else window
        val sourceDuration = if (track.hasEndTime) track.durationMs else window
        val effect = EditorMusicEffect(
            ParcelUuid(track.id),
            track.uri,
            duration,
            track.offsetMs,
            0L,
            false,
            1f,
            0,
            track.uri,
            duration,
            null,
            FadeEffect.NONE,
            false,
            Uri.parse(track.sourceUrl),
            track.title,
            sourceDuration,
            null,
            MusicEffectType.TRACK,
            track.artist,
            track.uri,
            track.coverUrl,
            track.sourceUrl,
            track.subtitle,
        )
        recommendedTrack = PrireNixTrack(
            id = track.id.toString(),
            trackName = track.title,
            subtitle = track.subtitle,
            artist = track.artist.orEmpty(),
            trackUrl = track.sourceUrl,
            imageUrl = track.coverUrl,
            trackStart = 0L,
            trackEnd = sourceDuration,
            trackDuration = sourceDuration,
            isFromMusicLibrary = true,
        )
        updateThemes(theme, effect, null, false)
    }

    private fun createTrackEffect(
        theme: ClippingTheme,
        uri: Uri,
    ): EditorMusicEffect {
        val uuid = ParcelUuid(UUID.randomUUID())
        // Effect length is the theme's clip window, e.g. trackStart 2000 and trackEnd 12000 give
        // 10000.
        val duration = theme.trackEnd - theme.trackStart
        return EditorMusicEffect(
            uuid,
            uri,
            duration,
            theme.trackStart,
            0L,
            false,
            1f,
            0,
            uri,
            duration,
            null,
            FadeEffect.NONE,
            false,
            Uri.parse(theme.trackUrl),
            theme.trackName,
            theme.trackDuration,
            null,
            MusicEffectType.TRACK,
            theme.trackArtist,
            uri,
            theme.trackImg,
            theme.trackUrl,
        )
    }

    companion object {

        fun createRecommendedEffect(
            theme: ClippingTheme,
            tracks: List<ClippingTrackState>,
            trackId: String,
            uri: Uri,
        ): EditorMusicEffect? {
            val metadata = tracks.firstOrNull { it.track.id == trackId }?.track
            // Returns null when no listed track has this id.
            if (metadata == null) {
                Log.w(TAG, "Cannot create recommended sound music effect: no track id = $trackId")
                return null
            }
            // The theme's start offset is reused only when the track is the theme's own track;
            // other tracks start at 0.
            val trackStart = if(theme.trackId == trackId) theme.trackStart else 0L
            // The shorter of the two windows wins, e.g. a theme window of 10000 and a track window
            // of 0 to 8000 give 8000.
            val effectDuration =
                min((theme.trackEnd - theme.trackStart), (metadata.trackEnd - metadata.trackStart))
            val uuid = ParcelUuid(UUID.randomUUID())
            return EditorMusicEffect(
                uuid,
                uri,
                effectDuration,
                trackStart,
                0L,
                false,
                1f,
                0,
                uri,
                effectDuration,
                null,
                FadeEffect.NONE,
                false,
                Uri.parse(metadata.trackUrl),
                metadata.trackName,
                metadata.trackDuration,
                null,
                MusicEffectType.TRACK,
                metadata.artist,
                uri,
                metadata.imageUrl,
                metadata.trackUrl,
            )
        }

        fun createTheme(theme: ClippingTheme, tracks: List<ClippingTrackState>, trackId: String, uri: Uri) =
            createRecommendedEffect(theme, tracks, trackId, uri)
        fun buildProject(theme: ClippingTheme, tracks: List<ClippingTrackState>, trackId: String, uri: Uri) =
            createRecommendedEffect(theme, tracks, trackId, uri)

        val TAG = "PrireNixManager"
    }
}
