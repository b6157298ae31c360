package com.fenriro.android.sdk.camera

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioRecord
import android.media.MediaFormat
import android.net.Uri
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import app.audio.encode.AudioPuller
import app.capture.CaptureButtonController
import app.editor9.EditorArgs
import app.editor4.EditorConfig
import app.di.VideoEditorModules
import app.parcel.base.VideoRangeList
import app.effects7.EffectCommandProvider
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import billing.BillingHelper
import camera.CameraFragment
import camera.CameraVideoDetails
import camera.HandsFreeFragment
import camera.CameraViewModel
import camera.MediaType
import camera.ModeReady
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.params.CameraOrientation
import com.fenriro.sdk.core.params.FullImageDataParams
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import org.koin.core.context.GlobalContext
import app.effects.EffectPlayerSession
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.ui.widget.TitledImageView
import app.gallery4.GalleryFilter
import app.gallery4.GalleryPagerFragment
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.page
import app.gallery4.pick
import app.ui.AppUi
import com.google.android.material.tabs.TabLayout
import com.circliva.circliva.R
import app.camera.ar.PipConfig
import app.pip.ui.PipSettingsFragment
import app.overlay.PiPSource
import app.overlay.PiPParamsSourceDrawData
import com.fenriro.sdk.core.render.gl.RecordingGLES20
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * The camera's jobs from the program's start, behind the licence check: the device's parts that Robolectric lacks are
 * played by the test as the device plays them: the preview's surface, its frames (pushed to the effect session and
 * announced to the render thread as PreviewFrameListener does), the microphone's periodic notifications (which
 * AudioRecord's native side posts), the still photo's JPEG, and the length of each written file (the host's
 * MediaExtractor reads only the tracks a test gives it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostCameraDevice::class])
class CameraJobsTest {
    private lateinit var activity: VideoCreationActivity
    private lateinit var fragment: CameraFragment
    private lateinit var vm: CameraViewModel
    private lateinit var camera: CameraSdkManager

    @Before
    fun cameras() {
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        licensed()
        // The user has bought the app's paid features (the timer is one), as the billing state tells the camera.
        BillingHelper.set(BillingHelper.State(true, true, false))
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK)
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT)
    }

    /** The program's start, with the host's [intent]; the host's surface view gives the camera its surface. */
    private fun startTheCamera(intent: Intent? = null) {
        activity = startBehindTheLicence(intent = intent)
        cameraShown()
    }

    /** The camera screen shown (the first, or one that came back): the host's surface view gives it its surface. */
    private fun cameraShown() {
        fragment = activity.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment
        vm = fragment.viewModel
        camera = vm.cameraHolder.camera()
        val holder = shadowOf(fragment.binding.zoomPocSurface).fakeSurfaceHolder
        camera.surface = Surface(SurfaceTexture(1))
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        assertTrue(idleUntil { (camera.renderThread?.glThread?.camera as Camera2?)?.captureSession != null })
    }

    @After
    fun forget() {
        // The screen goes: the host destroys the surface (the render thread ends) and the camera's view model is
        // cleared, which releases the camera that the app's Koin keeps for the next screen.
        if (::fragment.isInitialized && fragment.isAdded) {
            val holder = shadowOf(fragment.binding.zoomPocSurface).fakeSurfaceHolder
            holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
            fragment.viewModelStore.clear()
        }
        // The records go too (the camera may have handed them on): the app's Koin keeps the session's folders, and the
        // next test's host knows no such file.
        if (::vm.isInitialized) vm.sessionStoreRef.cameraDir.listFiles()?.forEach { it.delete() }
        forgetLicence()
        BillingHelper.set(BillingHelper.UNPAID)
        restoreConfig()
    }

    private fun addCamera(id: String, facing: Int) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, facing)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(Size(1280, 720)).addOutputSize(0x21 /* JPEG */, Size(1920, 1080)).build())
        }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(manager).addCamera(id, characteristics)
    }

    /** One preview frame now, and the microphone's notification when it records. */
    private fun frame() {
        val timeNs = System.nanoTime()
        camera.frameCapturerRef.pushFrameWithNumber(FullImageDataParams(4, 4, ByteBuffer.allocateDirect(64), null, null,
            16, 0, 0, 4, 0, 0, CameraOrientation.DEG_0, false, 0, 1), timeNs)
        val handler = camera.getHandler()!!
        handler.sendMessage(handler.obtainMessage(4, (timeNs shr 32).toInt(), timeNs.toInt()))
        val mic = (camera.renderThread?.recordRequest?.session?.audioHandler?.owner as AudioPuller?)?.recorder
        if (mic != null) ReflectionHelpers.callStaticMethod<Any>(AudioRecord::class.java, "postEventFromNative",
            ClassParameter.from(Any::class.java, WeakReference(mic)), ClassParameter.from(Int::class.java, 3),
            ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, 0),
            ClassParameter.from(Any::class.java, null))
        Thread.sleep(30)
        ShadowLooper.idleMainLooper()
    }

    /** Frames until [count] are encoded; the file written, whose length the host's extractor is told. */
    private fun recorded(count: Int): File {
        val thread = camera.renderThread!!
        var encoded = 0
        val end = System.currentTimeMillis() + 20_000L
        while (encoded < count && System.currentTimeMillis() < end) {
            frame()
            if (thread.recordState == 3) encoded++
        }
        val file = vm.sessionStoreRef.cameraDir.listFiles()!!.single { it.name.endsWith(".mp4") &&
            vm.timeline.stack.none { clip -> (clip as CameraVideoDetails).sourceUri == Uri.fromFile(it) } }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path),
            MediaFormat.createVideoFormat("video/avc", 720, 1280).apply { setLong("durationUs", 3_300_000L) }, ByteArray(0))
        return file
    }

    /** The integrator's editor config over the editor's own, as the camera's view model is made with it; put back after. */
    private fun editorConfig(change: (EditorConfig) -> EditorConfig) {
        VideoEditorModules.start(RuntimeEnvironment.getApplication())
        val original = GlobalContext.get().get<EditorConfig>()
        loadKoinModules(module { single { change(original) } })
        restoreConfig = { loadKoinModules(module { single { original } }) }
    }
    private var restoreConfig: () -> Unit = {}

    private fun recordButton(): View =
        (fragment.binding.cameraOverlay.recordingAnimationProvider as CaptureButtonController).buttonView!!

    private fun tap(view: View) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The screen draws a frame: the record button's animated drawable runs on (its end starts the next step).
        view.draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * The stopped record joins the timeline. Frames and the microphone's buffers go on meanwhile, as on a device: the
     * microphone stops at its first buffer past the stop time (RecordPositionListener), which a frame's notice brings.
     */
    private fun joined(count: Int = 1): Boolean = waitFor(20) { (vm.timeline.stack.size == count).also { if (!it) frame() } }

    /** Waits in real time (the countdown's timer and the encoders run on threads of their own). */
    private fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return done()
    }

    @Test
    fun recordingWithTimerSpeedZoomFlashAndMicrophoneOpensInTheEditor() {
        // The editor's config leaves recorded video untrimmed: the records go to the editor.
        editorConfig { it.copy(supportsTrimRecordedVideo = false) }
        startTheCamera()
        val overlay = fragment.binding.cameraOverlay
        val device = camera.renderThread!!.glThread.camera as Camera2
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Flash on, a pinch to half the zoom range, the speed picker's x2; the microphone is on by default.
        assertTrue(overlay.getFlashlightView()!!.getImageView()!!.performClick())
        vm.setZoom(500)
        overlay.getSpeedPickerView()!!.changeCallback!!.accept2(overlay.getSpeedPickerView()!!.getChildAt(2))
        assertTrue(waitFor(5) { device.flashEnabled && device.zoomLevel == 500 })
        // The timer: its screen's start closes it, counts down three seconds, then records.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(overlay.getTimerView()!!.getImageView()!!.performClick())
        assertTrue(idleUntil { fragment.childFragmentManager.findFragmentByTag("HandsFreeDialog")?.isResumed == true })
        val timer = fragment.childFragmentManager.findFragmentByTag("HandsFreeDialog") as HandsFreeFragment
        assertTrue(timer.binding.action.performClick())
        assertTrue(waitFor(8) { vm.recorderState is ModeReady })
        recordButton().draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
        val file = recorded(10)
        // A tap stops it; the clip joins the records with its speed and sound.
        tap(recordButton())
        assertTrue(joined())
        val clip = vm.timeline.stack.single() as CameraVideoDetails
        assertEquals(Uri.fromFile(file), clip.sourceUri)
        assertEquals(2f, clip.speed)
        assertTrue(clip.containsAudio)
        // Next hands the records to the editor.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(overlay.getMainBinding().controlsQuickAction2Icon.performClick())
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val args = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")!!.requireArguments()
            .getParcelable<EditorArgs>("EXTRA_EDITOR_ARGS")!!
        assertEquals(Uri.fromFile(file), args.videoRanges.ranges.single().sourceUri)
    }

    @Test
    fun recordsOpenInTheTrimmerWhenRecordedVideoIsTrimmed() {
        // The editor's own config trims recorded video: next hands the records to the trimmer.
        startTheCamera()
        // Two records, each started by one tap and stopped by the next.
        val files = (1..2).map {
            tap(recordButton())
            val file = recorded(5)
            tap(recordButton())
            assertTrue(joined(it))
            // A pause, as a user's: the stop brings the camera's effects and default screen back 300 ms after it.
            waitFor(1) { false }
            Uri.fromFile(file)
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(fragment.binding.cameraOverlay.getMainBinding().controlsQuickAction2Icon.performClick())
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment")?.isResumed == true })
        val videos = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment")!!.requireArguments()
            .getParcelable<VideoRangeList>("EXTRA_VIDEO_LIST")!!
        assertEquals(files, videos.ranges.map { it.sourceUri })
    }

    @Test
    fun photoIsTakenAndHandedToThePhotoEditor() {
        startTheCamera()
        // The story mode takes pictures: its tab, then a tap on the record button.
        val tabs = fragment.binding.cameraOverlay.getMainBinding().filterTabs
        tabs.selectTab(tabs.getTabAt(vm.availableModes().indexOf(MediaType.STORY)))
        ShadowLooper.idleMainLooper()
        tap(recordButton())
        // The capture animation's end asks the render thread for a photo, which the camera takes as a JPEG still.
        val device = camera.renderThread!!.glThread.camera as Camera2
        assertTrue(idleUntil { device.stillReader != null })
        // The device's still: the JPEG decoded, handed to the camera's events as ImageAvailableHandler hands it.
        val still = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
        device.uiHandler.sendMessage(device.uiHandler.obtainMessage(6, FullImageDataParams(still, CameraOrientation.DEG_0, false, 0)))
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoCreationActivity::class.java.name, opened.component!!.className)
        // The picture drawn with the camera's effect is saved beside the clips, as a PNG.
        val photo = File(opened.getParcelableExtra<Uri>("EXTRA_PHOTO_EDITOR")!!.path!!)
        assertEquals(vm.sessionStoreRef.cameraDir, photo.parentFile)
        assertTrue(BitmapFactory.decodeFile(photo.path) != null)
    }

    @Test
    fun masksAndFaceEffectAreAppliedFromTheCameraEffects() {
        startTheCamera()
        val handler = vm.effectHandler
        val overlay = fragment.binding.cameraOverlay
        val player = (camera.frameCapturerRef as EffectPlayerSession).player
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(overlay.getMasksView()!!.getImageView()!!.performClick())
        val list = overlay.findViewById<RecyclerView>(R.id.torriDexRv)
        // The list shows the masks that the app ships (the no-mask item first).
        fun position(name: String) = overlay.effectsAdapter.currentList.indexOfFirst { (it as CheckableArEffect).arEffect.name == name }
        assertTrue(idleUntil { listOf("Circle", "Square").all { position(it) > 0 } })
        // A mask's tap loads it into the effect player, from the folder it was unpacked into; the no-mask item's
        // tap takes it off.
        fun tapItem(position: Int) {
            list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 4000, 300)
            assertTrue(list.getChildAt(position).performClick())
        }
        fun applied(mask: String) {
            tapItem(position(mask))
            val unpacked = File(handler.layoutList.single { it.name == mask }.uri).path
            assertTrue(idleUntil { player.effectManager().current()?.url == unpacked })
            // The list shows the pick before the next tap: a tap on a row still shown checked is ignored.
            assertTrue(idleUntil { (overlay.effectsAdapter.currentList[position(mask)] as CheckableArEffect).checked })
        }
        applied("Circle")
        applied("Square")
        tapItem(0)
        assertTrue(idleUntil { player.effectManager().current() == null })
        // The beauty button puts the face effect that the app ships on instead, at the intensity kept.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(overlay.getBeautyView()!!.getImageView()!!.performClick())
        assertTrue(idleUntil { player.effectManager().current()?.url?.endsWith("BeautyBGEffects") == true })
        assertTrue(idleUntil { player.effectManager().current()!!.calls.any { it.startsWith("setAll(") } })
        // Back closes the masks; the layouts sheet turns background separation on: the background effect runs, the
        // face effect's beauty kept.
        activity.onBackPressedDispatcher.onBackPressed()
        layoutsSheet()
        assertTrue(idleUntil { handler.backgroundApplied && handler.effectLive.value is EffectCommandProvider })
        assertTrue(handler.isBeautyActive)
        assertTrue(idleUntil { player.effectManager().current()!!.calls.any { it.startsWith("setAll(") } })
    }

    /** The expand button's label tells what its next tap does, after each of its taps: close, then open again. */
    @Test
    fun expandButtonLabelFollowsEachToggle() {
        startTheCamera()
        val expand = fragment.binding.cameraOverlay.findViewById<TitledImageView>(R.id.camera_feature_right_expand)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        for (label in listOf(R.string.control_description_close, R.string.control_description_open)) {
            assertTrue(expand.getImageView()!!.performClick())
            assertEquals(activity.getString(label), expand.getDescription().toString())
        }
    }

    /** The layouts sheet, opened from its button behind the expand button. */
    private fun layoutsSheet(): View {
        val overlay = fragment.binding.cameraOverlay
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(overlay.findViewById<TitledImageView>(R.id.camera_feature_right_expand).getImageView()!!.performClick())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, overlay.getLayoutsView()!!.visibility)
        assertTrue(overlay.getLayoutsView()!!.getImageView()!!.performClick())
        assertTrue(idleUntil { fragment.childFragmentManager.findFragmentByTag("CameraLayoutsDialog")?.isResumed == true })
        return fragment.childFragmentManager.findFragmentByTag("CameraLayoutsDialog")!!.requireView()
    }

    /** The sheet's solo tab, and its layout at [position] picked (normal, blur, colour, media). */
    private fun pickSolo(sheet: View, position: Int) {
        val layouts = sheet.findViewById<RecyclerView>(R.id.layoutsList)
        sheet.findViewById<TabLayout>(R.id.layoutsTabs).getTabAt(0)!!.select()
        assertTrue(idleUntil { layouts.adapter!!.itemCount == 4 })
        layouts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layouts.layout(0, 0, 1080, 400)
        assertTrue(layouts.getChildAt(position).performClick())
    }

    /** What the background effect that the app ships was told, while it runs. */
    private fun backgroundCalls(): List<String> = (camera.frameCapturerRef as EffectPlayerSession).player.effectManager()
        .current()?.takeIf { it.url.endsWith("BeautyBGEffects") }?.calls.orEmpty()

    @Test
    fun backgroundIsPickedFromTheLayouts() {
        startTheCamera()
        // The layouts (behind the expand button) list the solo backgrounds; the background effect that the app ships
        // takes the blur picked.
        val sheet = layoutsSheet()
        // A tab a mode: the spotlight's, then the solo's.
        val tabs = sheet.findViewById<TabLayout>(R.id.layoutsTabs)
        assertEquals(listOf("SPOTLIGHT", "SOLO"), listOf(1, 0).map { tabs.getTabAt(it)!!.apply { select() }.text.toString() })
        pickSolo(sheet, 1)
        assertTrue(idleUntil { backgroundCalls().contains("enableBgBlur()") })
        // The colour layout picked is checked, and its colour button shows; it opens the colour picker.
        pickSolo(sheet, 2)
        val pickColour = fragment.binding.cameraOverlay.findViewById<View>(R.id.cameraLayoutsActionPickColorView)
        assertTrue(idleUntil { pickColour.visibility == View.VISIBLE })
        assertEquals(Uri.parse("layouts_solo_color"), vm.overlayController.layoutsState.value.single { it.checked }.photoUri)
        // The hue bar dragged to [hue] of its range, a touch on the palette at saturation 0.75 and value 0.8, then done.
        fun pick(hue: Float) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertTrue(pickColour.performClick())
            assertTrue(idleUntil { fragment.childFragmentManager.findFragmentByTag("ColorPickerBottomSheet")?.isResumed == true })
            val picker = fragment.childFragmentManager.findFragmentByTag("ColorPickerBottomSheet")!!.requireView()
            val bar = picker.findViewById<View>(R.id.colorSeekBar).also { assertTrue(it.isShown) }
            bar.layout(0, 0, 300, 32)
            val at = bar.paddingLeft + hue * (300 - bar.paddingLeft - bar.paddingRight)
            val down = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to bar.paddingLeft.toFloat(), MotionEvent.ACTION_MOVE to at, MotionEvent.ACTION_UP to at)
                .forEach { (action, x) -> bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, action, x, 16f, 0)) }
            val palette = picker.findViewById<View>(R.id.gradientPaletteView)
            palette.layout(0, 0, 200, 100)
            palette.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_DOWN, 150f, 20f, 0))
            assertTrue(picker.findViewById<View>(R.id.doneView).performClick())
        }
        // At hue 0 the background takes a red; with the bar at a third, a green of the same saturation and value.
        pick(0f)
        assertTrue(idleUntil { backgroundCalls().contains("setBackgroundColor(\"#cc3333\")") })
        pick(1 / 3f)
        assertTrue(idleUntil { backgroundCalls().contains("setBackgroundColor(\"#36cc33\")") })
    }

    @Test
    @Config(shadows = [app.egl.HostOs::class])
    fun mediaBackgroundIsPickedFromTheGallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*AppUi.mediaPermissions)
        startTheCamera()
        val gallery = TestGallery(activity)
        val photo = gallery.photo("photo.jpg")
        val clip = gallery.clip("clip.mp4")
        // The gallery's pick of [filter]'s [uri]; its next brings the camera back, whose surface comes on a later frame,
        // as on a device (the main looper runs on for 2 s first): the effect that the camera then shows takes the pick.
        fun pickInTheGallery(filter: GalleryFilter, uri: Uri) {
            assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment")?.isResumed == true })
            val pager = activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment
            pager.page(filter).pick(uri)
            pager.next(activity, "CameraFragment")
            val surfaceComes = System.currentTimeMillis() + 2000
            idleUntil { System.currentTimeMillis() > surfaceComes }
            cameraShown()
        }
        // The media layout opens the gallery (the media permissions granted) for one pick: the photo, as the texture.
        pickSolo(layoutsSheet(), 3)
        pickInTheGallery(GalleryFilter.IMAGE, photo)
        assertTrue(idleUntil { backgroundCalls().any { it.startsWith("setBgTextureByFd(") } })
        // The add-media button shows, and opens the gallery again: a video, as the background video.
        val addMedia = fragment.binding.cameraOverlay.findViewById<View>(R.id.cameraLayoutsActionAddMediaView)
        assertTrue(idleUntil { addMedia.visibility == View.VISIBLE })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(addMedia.performClick())
        pickInTheGallery(GalleryFilter.VIDEO, clip)
        assertTrue(idleUntil { backgroundCalls().any { it.startsWith("setBgVideoByFd(") } })
    }

    @Test
    @Config(shadows = [RecordingGLES20::class])
    fun pipLayoutIsRecordedAsTheComposition() {
        // The host opens the camera beside its video (a tiny clip the device decodes).
        val video = File(RuntimeEnvironment.getApplication().filesDir, "duet.mp4")
        javaClass.getResourceAsStream("/app/gallery4/tiny.mp4")!!.use { input -> video.outputStream().use { input.copyTo(it) } }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setColorFormats(intArrayOf(21))
                .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080).apply { setString("size-range", "16x16-1920x1088") }).build()).build())
        // The device's decoders are these from the start: the decoder lists that ExoPlayer keeps for the process are read anew.
        MediaCodecUtil.clearDecoderInfoCache()
        for (source in listOf(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)), DataSource.toDataSource(video.path)))
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong("durationUs", 2_000_000L) }, ByteArray(0))
        startTheCamera(Intent(RuntimeEnvironment.getApplication(), VideoCreationActivity::class.java)
            .putExtra("EXTRA_PICTURE_IN_PICTURE_CONFIG", PipConfig(true, Uri.fromFile(video))))
        assertTrue(vm.isReactMode())
        // The PiP settings open at start; their third preview is the split layout.
        val settings = fragment.childFragmentManager.findFragmentByTag("PipSettingsDialog") as PipSettingsFragment
        val previews = listOf(R.id.pipSettingLayoutRecyclerView, R.id.pipSettingActionsRecyclerView)
            .map { settings.requireView().findViewById<RecyclerView>(it) }.single { it.adapter === settings.previewAdapter }
        previews.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        previews.layout(0, 0, 1080, 400)
        assertTrue(previews.getChildAt(2).performClick())
        ShadowLooper.idleMainLooper()
        assertTrue(vm.cameraItems.value!![2].checked)
        // Recorded: the camera's layer is drawn where the split puts it, beside the video, which the render thread plays.
        val thread = camera.renderThread!!
        RecordingGLES20.viewports.clear()
        tap(recordButton())
        recorded(5)
        val size = thread.surfaceSize
        @Suppress("UNCHECKED_CAST")
        val place = camera.pipComposition.params.single { it.config == PiPSource.CAMERA }.callback as (Size, Size) -> PiPParamsSourceDrawData?
        val rect = place(size, size)!!.rect
        assertTrue(RecordingGLES20.viewports.contains(listOf(rect.left, size.height - rect.bottom, rect.width(), rect.height())))
        // The split keeps the camera's layer in its half: not the whole picture that the camera alone fills.
        assertTrue(rect != Rect(0, 0, size.width, size.height))
        tap(recordButton())
        assertTrue(joined())
        assertTrue((vm.timeline.stack.single() as CameraVideoDetails).pipApplied)
    }

    @Test
    fun renderThreadTakesTheLutItsIntensityAndTheRecordedTime() {
        startTheCamera()
        val handler = camera.getHandler()!!
        fun send(what: Int, obj: Any?) = handler.sendMessage(handler.obtainMessage(what, obj))
        send(24, 0.4f)
        // The colour button lists the colour filters that ship, "none" first; the warm one's tap takes its LUT to the
        // render thread: an image of side^3 pixels in side x side tiles, 64x64 holding a side of 16.
        val overlay = fragment.binding.cameraOverlay
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(overlay.getColorFiltersView()!!.getImageView()!!.performClick())
        val list = overlay.findViewById<RecyclerView>(R.id.torriDexRv)
        fun tapItem(name: String) {
            assertTrue(idleUntil { overlay.effectsAdapter.currentList.any { (it as CheckableArEffect).arEffect.name == name } })
            list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 4000, 300)
            assertTrue(list.getChildAt(overlay.effectsAdapter.currentList.indexOfFirst { (it as CheckableArEffect).arEffect.name == name }).performClick())
        }
        tapItem("Warm")
        assertTrue(idleUntil { handler.lut != null })
        assertEquals(0.4f, handler.lut!!.intensity)
        assertEquals(15f / 16f, handler.lut!!.lutScale)
        send(24, 0.7f)
        assertTrue(idleUntil { handler.lut!!.intensity == 0.7f })
        // "None" takes the LUT off, once the list shows "Warm" checked (a tap on the checked "None" does nothing).
        assertTrue(idleUntil { overlay.effectsAdapter.currentList.any { (it as CheckableArEffect).run { arEffect.name == "Warm" && checked } } })
        tapItem("None")
        assertTrue(idleUntil { handler.lut == null })
        // The recorded time, split over arg1 and arg2 as the camera's events send it (the low half negative here),
        // is where the layers go on from.
        val recordedMs = 5_000_000_000L
        handler.sendMessage(handler.obtainMessage(22, (recordedMs shr 32).toInt(), recordedMs.toInt()))
        val cameraLayer = camera.renderThread!!.renderPipeline.tracks[0].source as recording.FrameSource
        assertTrue(idleUntil { cameraLayer.startPosition == recordedMs })
    }
}
