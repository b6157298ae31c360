/*
 * Starts the video editor as the host app does: an engine with the generated plugins gets a
 * startVideoEditor call on the video_editor channel, carrying a token, the config JSON and extras.
 * The first test reads back from Koin each config the call registered. With no licence, it then
 * follows the started VideoCreationActivity to its revoked-licence screen. The second test grants
 * a licence and the camera permissions first, and expects the camera fragment with the host's
 * record modes and only the colour-filter feature.
 */
package plugin

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.alnemex.AlneMexConfigurations
import app.alnemex.StickerIdsMode
import app.browser.MubertApiConfig
import app.callback.LicenseController
import app.camera.ar.CameraConfig2
import app.camera.ar.EffectsUpdate
import app.di.VideoEditorModules
import app.di.wiring.CaptionsConfig
import app.editor4.EditorConfig
import app.effects6.EditorVideoScaleType
import app.parcel.route.GarneRexLauncher
import app.stories.ScreenProvider
import camera.CameraFragment
import camera.MediaType
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import drafts.VideoEditorBridge
import flutter.bridge.GeneratedPluginRegistrant
import gm.MethodChannel
import gm.MethodResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The editor's start from the host's call: the host app's engine with its plugins, a licence token and a config JSON. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class VideoEditorPluginTest {
    /**
     * Durations here are in seconds, and the tests expect milliseconds: 90 becomes 90_000. Colour
     * effects are on for the camera but off for the editor, and voice-over is on.
     */
    private val config = JSONObject(
        """{"cameraConfig": {"supportsBeauty": false, "supportsColorEffects": true, "supportsMasks": false,
              "recordModes": ["photo", "video"], "autoStartLocalMask": "Beauty"},
            "editorConfig": {"enableVideoAspectFill": false, "supportsColorEffects": false, "supportsVisualEffects": false,
              "supportsVoiceOver": true, "supportsAudioEditing": false},
            "videoDurationConfig": {"maxTotalVideoDuration": 90, "videoDurations": [90, 45, 10]},
            "captions": {"uploadUrl": "https://captions.example/upload", "transcribeUrl": "https://captions.example/transcribe",
              "apiKey": "captions-key", "apiV2Key": "captions-v2-key"},
            "alneMexConfig": {"giphyApiKey": "gif-key", "mode": "list", "ids": ["gif-1", "gif-2"]},
            "garneRex": {"params": {"mubertLicence": "mubert-licence", "mubertToken": "mubert-token"}}}"""
    )

    // The host's module goes, and the editor's own definitions come back, for the tests that follow in this process.
    @After
    fun forget() {
        // The module to unload is taken from a VideoEditorBridge built on this same config and a
        // fresh plugin.
        unloadKoinModules(VideoEditorBridge(plugin.EditorConfig(config), VideoEditorPlugin()).target as Module)
        loadKoinModules(VideoEditorModules.editorModules())
        // Clears any licence that licensed() set, so the next test starts without one.
        forgetLicence()
    }

    /**
     * Builds a plain host activity, registers the plugins on its engine and sends
     * startVideoEditor. It returns the host so a test can read the activity the call started.
     */
    private fun startFromTheHost(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = HostEngine(host)
        GeneratedPluginRegistrant.registerWith(engine)
        engine.attachToActivity(host)
        // A non-null sentinel, so a result that never arrives fails the null check below instead
        // of passing.
        var answer: Any? = "none"
        // The extra ENABLE_RECORDING_WITHOUT_MASK set to false should reach the started activity's
        // EXTRA_BUNDLE, which the first test checks.
        MethodChannel(engine.messenger, "video_editor").invokeMethod(
            "startVideoEditor",
            mapOf("token" to "host-token", "config" to config.toString(), "extras" to mapOf("ENABLE_RECORDING_WITHOUT_MASK" to false)),
            object : MethodResult {
                override fun success(result: Any?) { answer = result }
                // A failure stores its error code, so the null check below reports that code.
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = errorCode }
                override fun notImplemented() { answer = "not implemented" }
            })
        // The answer must already have arrived, synchronously, and be null.
        assertNull(answer)
        return host
    }

    @Test
    fun hostCallRegistersItsConfigsAndTheRefusedLicenceShowsTheRevokedScreen() {
        val host = startFromTheHost()
        val koin = GlobalContext.get()
        val camera = koin.get<CameraConfig2>()
        assertEquals(listOf(MediaType.PHOTO, MediaType.VIDEO), camera.recordingModes)
        // maxTotalVideoDuration of 90 seconds reads back as 90_000 ms, and each entry of
        // videoDurations is scaled the same way, in order.
        assertEquals(90_000L, camera.maxRecordedTotalVideoDurationMs)
        assertEquals(listOf(90_000L, 45_000L, 10_000L), camera.videoDurations)
        assertEquals("Beauty", camera.autoStartLocalMask)
        // supportsColorEffects true gives colour filters; supportsBeauty and supportsMasks false
        // leave those features off.
        assertTrue(camera.hasFeature(EffectsUpdate.COLOR_FILTERS))
        assertFalse(camera.hasFeature(EffectsUpdate.BEAUTY) || camera.hasFeature(EffectsUpdate.MASKS))
        val editor = koin.get<EditorConfig>()
        assertFalse(editor.editorSupportsVisualEffects || editor.supportsAudioEditing)
        // Expected empty while the editor's supportsColorEffects is false.
        assertEquals("", editor.editorFenriroColorEffectsAssetsPath)
        assertTrue(editor.voiceoverEnabled)
        // enableVideoAspectFill false shows up as CENTER_INSIDE scaling.
        assertEquals(EditorVideoScaleType.CENTER_INSIDE, koin.get<EditorVideoScaleType>(named("editorVideoScaleType")))
        assertEquals("captions-key", koin.get<CaptionsConfig>().apiKey)
        val gifs = koin.get<AlneMexConfigurations>()
        assertEquals("gif-key", gifs.giphyApiKey)
        // The "list" mode with ids gives a StickerIdsMode holding those ids in their order.
        assertEquals(listOf("gif-1", "gif-2"), (gifs.mode as StickerIdsMode).stickersIds)
        val mubert = koin.get<MubertApiConfig>()
        assertEquals("mubert-licence" to "mubert-token", mubert.mubertLicence to mubert.mubertToken)
        // The garneRex block with the Mubert service's credentials chooses its library (the device's music where they lack).
        assertFalse(koin.get<Boolean>(named("useLocalAudioBrowserIfV1")))
        assertTrue(koin.get<ScreenProvider>(named("musicTrackProvider")) is GarneRexLauncher)

        // The licence server refuses the host's token: no licence, and the editor shows its revoked screen.
        assertNull(LicenseController.license)
        // The intent the host call started, which is expected to name VideoCreationActivity.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(VideoCreationActivity::class.java.name, started.component!!.className)
        // The default read is true, so a lost extra fails here; only a carried false passes.
        assertFalse(started.getBundleExtra("EXTRA_BUNDLE")!!.getBoolean("ENABLE_RECORDING_WITHOUT_MASK", true))
        // Building the activity from the started intent leads to the licence check, and the
        // revoked view must become visible.
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java, started).setup().get()
        val revoked = activity.findViewById<View>(R.id.revokedLicenseParentView)
        assertTrue(idleUntil { revoked.visibility == View.VISIBLE })
    }

    @Test
    fun behindTheLicenceTheHostCallOpensTheCameraWithItsConfig() {
        // The licence is granted before the host call, so the same launch reaches the camera
        // instead of the revoked screen.
        licensed()
        // Camera and microphone are granted up front, so no permission request stands between the
        // launch and the camera fragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val started = shadowOf(startFromTheHost()).nextStartedActivity
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java, started).setup().get()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CameraFragment")?.isResumed == true })
        val camera = activity.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment
        // The camera view model's config carries the host's record modes, photo then video.
        assertEquals(listOf(MediaType.PHOTO, MediaType.VIDEO), camera.viewModel.config.recordingModes)
        // The licence allows masks and beauty; the host's config leaves them out, and keeps the colour filters.
        assertNotNull(activity.findViewById<View>(R.id.camera_feature_color_filters))
        assertNull(activity.findViewById<View>(R.id.camera_feature_beauty) ?: activity.findViewById<View>(R.id.camera_feature_masks))
    }
}
