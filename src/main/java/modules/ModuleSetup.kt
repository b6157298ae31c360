package modules

import app.alnemex.AlneMexConfigurations
import app.callback.LicenseController
import app.camera.ar.CameraConfig2
import app.camera.ar.CameraToolLists
import app.camera.ar.EffectsUpdate
import app.di.wiring.DefinitionLambda
import app.editor4.EditorConfig
import app.editor4.LowerThirdConfig
import app.editor9.Guidelines
import app.effects6.EditorVideoScaleType
import app.injection.TrimmerLauncher
import app.parcel.route.GarneRexLauncher
import app.stories.ScreenProvider
import app.zalvaza.ZalvazaCutterLauncher
import com.circliva.circliva.R
import drafts.VideoEditorBridge
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import plugin.EditorHost

/**
 * The host plugin's Koin module (kind 2, the only one that the project creates, from VideoEditorBridge kind 10):
 * the host's config where the editor's readers look, over the editor's own defaults. The camera's config (its tools
 * less the beauty, colour filter and mask tools that the host leaves out, its record modes, its auto-started mask,
 * its total length and length choices); the editor's (visual effects, voice-over, audio editing, colour filters
 * through their assets' folder, which the editor offers only when it is named, and the lower third tool, which the
 * second editor lists only with a lower-third config) and how its player fits the video
 * (aspect fill covers the surface); the captions service's settings and the GIF picker's, where the host gives them;
 * the Mubert service's credentials, where it gives both; and the music library that the editors open.
 */
class ModuleSetup(
    private val config: plugin.EditorConfig,
    bridge: VideoEditorBridge,
    host: EditorHost,
    val kind: Int,
) : (Module) -> Unit {

    override fun invoke(module: Module) {
        val camera = config.camera
        val durations = config.videoDuration
        val editor = config.editor
        module.single {
            CameraConfig2(
                maxRecordedTotalVideoDurationMs = durations.totalDuration,
                autoStartLocalMask = camera.autoStartLocalMask,
                videoDurations = durations.individualDurations,
                rightContainerFeatures = CameraToolLists.allTools.filter { tool ->
                    when (tool) {
                        EffectsUpdate.BEAUTY -> camera.supportsBeauty
                        EffectsUpdate.COLOR_FILTERS -> camera.supportsColorEffects
                        EffectsUpdate.MASKS -> camera.supportsMasks
                        else -> true
                    }
                },
                recordingModes = camera.recordModes,
            )
        }
        module.single {
            val width = androidContext().resources.getDimensionPixelSize(R.dimen.board_guidelines_width)
            val defaults = EditorConfig(objectEffectGuidelines = Guidelines(width.toFloat()))
            defaults.copy(
                editorSupportsVisualEffects = editor.supportsVisualEffects,
                editorFenriroColorEffectsAssetsPath = if (editor.supportsColorEffects) defaults.editorFenriroColorEffectsAssetsPath else "",
                supportsVoiceOver = editor.supportsVoiceOver,
                supportsAudioEditing = editor.supportsAudioEditing,
                lowerThirdConfig = if (editor.supportsLowerThirds) LowerThirdConfig() else null,
            )
        }
        module.single(named("editorVideoScaleType")) {
            if (editor.supportsVideoAspectFill) EditorVideoScaleType.FIT_SCREEN_HEIGHT else EditorVideoScaleType.CENTER_INSIDE
        }
        config.captions?.let { captions -> module.single { captions } }
        config.alneMex?.let { gifs -> module.single { DefinitionLambda(gifs, 0).invoke(this, it) as AlneMexConfigurations } }
        VideoEditorBridge.registerMubertCredentials(module, config)
        // The music library ("musicTrackProvider"): with a "garneRex" block, the GarneRex launcher (Mubert where the
        // block's params give its credentials, else the device's music: useLocalAudioBrowserIfV1); else the catalog that
        // the licence supports, Zalvaza's, or the Fenriro music catalog (FeedFM) where only that one is supported.
        module.factory<ScreenProvider>(named("musicTrackProvider")) {
            when {
                config.garneRex.block != null -> GarneRexLauncher()
                LicenseController.getLicense().let { !it.supportsZalvaza && it.supportsFeedFM } -> TrimmerLauncher()
                else -> ZalvazaCutterLauncher()
            }
        }
    }
}
