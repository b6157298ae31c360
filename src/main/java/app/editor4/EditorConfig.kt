package app.editor4

import app.editor9.Guidelines
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import app.speech.CaptionsLanguage
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Stores configuration params for video editor features.
 *
 * @param minTotalVideoDurationMs Min duration in millis for the total video.
 * @param maxTotalVideoDurationMs Max duration in millis for the total video.
 * @param maxMediaSources Max count of allowed media sources for the total video.
 * @param trimmerMinSourceVideoDurationMs Min video duration for a single media source video.
 */
data class EditorConfig(
    @JvmField
    val minTotalVideoDurationMs: Long = 1.seconds.inWholeMilliseconds,
    @JvmField
    val maxTotalVideoDurationMs: Long = 2.minutes.inWholeMilliseconds,
    @JvmField
    val maxMediaSources: Int = 50,
    @JvmField
    val trimmerMinSourceVideoDurationMs: Long = 300L,
    val trimmerActionVibrationDurationMs: Long = 3L,
    val trimmerTimelineOneScreenDurationMs: Long = 10.seconds.inWholeMilliseconds,
    @JvmField
    val slideShowSourceVideoDurationMs: Long = 3.seconds.inWholeMilliseconds,
    val slideShowFromGalleryAnimationEnabled: Boolean = true,
    val slideShowFromPhotoAnimationEnabled: Boolean = true,
    val editorSupportsTimeEffects: Boolean = true,
    val editorSupportsMaskEffects: Boolean = true,
    val editorSupportsVisualEffects: Boolean = true,
    val editorSupportsMusicMixer: Boolean = true,
    val editorFenriroColorEffectsAssetsPath: String = "luts",
    @JvmField
    val gallerySupportsVideo: Boolean = true,
    @JvmField
    val gallerySupportsImage: Boolean = true,
    val textOnVideoMaxSymbols: Int = -1,
    val supportsInteractionQuestion: Boolean = false,
    val supportsInteractionQuiz: Boolean = false,
    val supportsInteractionInterest: Boolean = false,
    val supportsInteractionPoll: Boolean = false,
    val supportsStickersOnVideo: Boolean = true,
    val supportsTextOnVideo: Boolean = true,
    val showEditorConfig: Boolean = false,
    val supportsTrimRecordedVideo: Boolean = true,
    val supportsTransitions: Boolean = true,
    val supportsGalleryOnTrimmer: Boolean = true,
    val supportsGalleryOnCover: Boolean = true,
    val supportsBlurEffect: Boolean = true,
    val supportsTextStyles: Boolean = true,
    val isTextBackgroundColorAppliedByDefault: Boolean = true,
    val closedCaptionsTranscribeLanguages: List<CaptionsLanguage> = CaptionsLanguage.values().toList(),
    val aspectSettings: AspectSettings? = null,
    val supportsVoiceOver: Boolean = true,
    val supportsAudioEditing: Boolean = true,
    val supportsDrawing: Boolean = true,
    @JvmField
    val supportsFormatterWithMillis: Boolean = true,
    val supportPhotoEditing: Boolean = false,
    val lowerThirdConfig: LowerThirdConfig? = null,
    val objectEffectGuidelines: Guidelines? = null
) {
    /** The span of the editor's timeline shown at once, before the timeline reports its own. */
    val previewWindowMs: Long get() = trimmerTimelineOneScreenDurationMs

    /** The span around the trimmer's playhead within which a selected clip stays selected. */
    val snapInterval: Long get() = trimmerTimelineOneScreenDurationMs

    /** The bounds of the whole video's length. */
    val minDurationMs: Long get() = minTotalVideoDurationMs
    val maxDurationMs: Long get() = maxTotalVideoDurationMs

    /** The shortest part a split may leave on either side. */
    val minSplitMs: Long get() = trimmerMinSourceVideoDurationMs

    /** Whether the editor offers voice-over recording, as the Java audio menu (AudioMenuAction) reads it. */
    @JvmField
    val voiceoverEnabled: Boolean = supportsVoiceOver

    /**
     * Whether the captions' timeline actions include the style action (the caption style editor): the editor's
     * text styles switch, as the captions sheet's style control and the text effect's style action follow it.
     */
    val isAdvancedCaptionEditorEnabled: Boolean get() = supportsTextStyles

    /**
     * The flag and the number that the camera screen's definition (ServiceDefinitions kind 21) reads off the config and
     * hands the camera view model (its isEnabledFlag and initialMode). The flag: whether recorded video is trimmed, so
     * that the camera hands its records to the trimmer (the view model's useDirectEditing); the number is held, 0.
     */
    @JvmField
    val enabled: Boolean = supportsTrimRecordedVideo

    @JvmField
    val value: Int = 0
}
