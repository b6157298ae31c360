/*
 * Renders a slideshow into a video file at 30 fps. After a license check, it turns the effect and
 * image pairs into slides with durations in milliseconds, then draws each slide frame by frame
 * through a GL effects drawer onto the encoder surface of a muxer session. Each slide adds a timed
 * zoom or time-shift effect to a list that the drawer shares. An offscreen EGL surface is made
 * current first, and the encoder surface takes over once the muxer is prepared. The finally block
 * stops recording and releases the GL objects.
 */
package app.export.video

import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.GLES20
import android.util.Log
import app.audio.encode.AudioEncodeData
import app.audio.encode.MultiSourceEncoderFactory
import app.audio.encode.MuxerSession
import app.callback.LicenseController
import app.effects.gl.GLEffectsDrawer
import app.effects4.TimeShiftEffect
import app.encoding.VideoEncoderListener
import app.firebase.ModelHandler
import app.parcel.base.Range2 as Range
import app.util3.AppUtils
import com.fenriro.sdk.core.effects.EffectDrawable
import effects2.VisualTimedEffect
import app.effects.EglCore
import gl.GlUtils
import app.viewport.ScreenViewport
import app.egl.VideoEncoder
import license.LicenseException
import app.transition.ZoomTransitionEffect

/** The slideshow export, called on its params (ThumbnailCreator's form). */
@JvmName("exportSlideShow")
suspend fun SlideShowParams.exportVideo() = exportVideo(this)

@Suppress("CyclomaticComplexMethod")
suspend fun exportVideo(
  params: SlideShowParams
) {
  // Fails before any GL or muxer setup, throwing LicenseException when the controller reports an
  // invalid license.
  if (!LicenseController.isValid()) {
    val error = "Your license has been revoked or expired. Please contact Fenriro https://www.fenriro.com/faq/kb-tickets/new"
    Log.e("FenriroLicense", error, null)
    throw LicenseException(error)
  }

  val images = mutableListOf<SlideImage>()
  val durations = mutableListOf<Long>()
  val size = params.size

  // Slides from params.effects come before those from params.images, and each pair's second value
  // lands at the same index in durations, which the loop later reads by index.
  params.effects.forEach { pair ->
    images.add(SlideImage(pair.first, size))
    durations.add(pair.second)
  }

  params.images.forEach { pair ->
    images.add(SlideImage(pair.first, size))
    durations.add(pair.second)
  }

  // Picks the fitter by the mode's ordinal: 0 gives ImageFitter(1), 1 gives ImageFitter(0), and
  // any other ordinal gives ImageFitter(2).
  val imageLoader = when (params.mode.ordinal) {
    0 -> ImageFitter(1)
    1 -> ImageFitter(0)
    else -> ImageFitter(2)
  }

  val frameRate = 30.0
  // This is a Double of about 33,333,333.33 per frame, so frame 3 yields 100,000,000 once
  // truncated to Long.
  val frameDuration = 1000000000L / frameRate
  val eglCore = EglCore(null, 2)
  // The offscreen surface is made current so that createTexture has a GL context before the
  // encoder surface exists.
  var inputSurface = eglCore.createOffscreenSurface(size.width, size.height)
  eglCore.makeCurrent(inputSurface)
  val texture = GlUtils.createTexture()

  val listener = VideoEncoderListener()
  val muxerSession = MuxerSession(
    null,
    MultiSourceEncoderFactory(emptyList<Any>()),
    params.outputFile.path,
    AudioEncodeData(emptyList(), Uri.EMPTY),
    listener,
    0,
    1.0f,
    AppUtils.createRecordingFormat(params.size, true, 1.0f, false, false),
    params.size,
    true
  )
  // prepare() runs before muxerSession.inputSurface is handed to the VideoEncoder, and makeCurrent
  // then makes that surface the draw target.
  muxerSession.prepare()
  val encoder = VideoEncoder(eglCore, muxerSession.inputSurface, false)
  encoder.makeCurrent()

  val effects = mutableListOf<VisualTimedEffect>()
  val size2 = params.size
  val glModelLoader = ModelHandler(6)
  val drawer = GLEffectsDrawer(glModelLoader, effects, size2.width, size2.height, null, false)
  val view = ScreenViewport(size.width, size.height, 0)
  val mvp = GlUtils.matrix
  GLES20.glClearColor(0f, 0f, 0f, 1f)
  GLES20.glViewport(0, 0, size.width, size.height)
  GlUtils.checkError("Viewport")
  muxerSession.startRecording()

  var presentationTimeUs: Long = 0
  var duration2: Int
  var imageDuration: Int
  var currentDuration = 0
  // frame counter across all images, drives the presentation time
  var frameIndex = 0
  var startEffect = true
  var timeShiftMedia = false
  try {
  for ((index, image) in images.withIndex()) {
    val sourceIntrinsic = image.loadIntoTexture(texture, imageLoader)
    // Durations are milliseconds, so 2500 gives duration2 = currentDuration + 2500 and
    // effectDurationSec = 2 by integer division.
    imageDuration = durations[index].toInt()
    duration2 = currentDuration + imageDuration
    val effectDurationSec = imageDuration / 1000
    // portrait images get a zoom transition, the others a time shift; each kind alternates its flag
    val effect: EffectDrawable
    if (sourceIntrinsic.height > sourceIntrinsic.width) {
      effect = ZoomTransitionEffect(startEffect, effectDurationSec)
      startEffect = !startEffect
    } else {
      effect = TimeShiftEffect(timeShiftMedia, effectDurationSec)
      timeShiftMedia = !timeShiftMedia
    }
    // The ranges run from 0 to the slide's start and from 0 to its end, so with slides of 2500 and
    // 3000 ms the second slide gets 2500 and 5500; the list grows by one effect per slide.
    effects.add(
      VisualTimedEffect(
        effect,
        Range(0, currentDuration),
        currentDuration,
        Range(0, duration2),
        duration2
      )
    )

    // The drawer already holds this same list from construction; when enabled is set, the list is
    // passed again after each addition.
    if (params.enabled) {
      drawer.setEffects(effects)
    }
    val durationSec = durations[index] / 1000.0

    // A slide of 2.5 s at 30 fps gives 75 frames, while a 0 ms slide draws no frames.
    val frames = Math.round(durationSec * frameRate)

    for (i in 0L until frames) {
      // frameIndex keeps counting across slides, so times never restart. The drawer gets this
      // value divided by 1E9 as seconds and divided by 1,000,000 as the range end, so 100,000,000
      // gives 0.1 and 100.
      presentationTimeUs = (frameIndex * frameDuration).toLong()

      // Once the listener reports at least one ready encoder, the flag is raised before drawing so
      // that the wait below can block on it.
      if (listener.readyCount.get() >= 1) {
        listener.videoEncoded = true
      }

      drawer.drawWithMatrix(
        (presentationTimeUs / 1E9).toFloat(),
        texture,
        Range(0, (presentationTimeUs / 1000000).toInt()),
        view,
        mvp,
        mvp
      )

//      set the output times and swap the buffers
      muxerSession.requestDrain()
      encoder.setPresentationTime(presentationTimeUs)
      encoder.swapBuffers()

      if (listener.readyCount.get() >= 1) {
        // wait until the encoder has taken the frame
        while (listener.videoEncoded) {
          // Waits in 50 ms slices on the listener's monitor and re-checks videoEncoded each time,
          // so the loop ends only when that flag turns false, even without a notify; an interrupt
          // is printed and the wait goes on.
          synchronized(listener.monitor) {
            try {
              (listener.monitor as Object).wait(50L)
            } catch (e: InterruptedException) {
              e.printStackTrace()
            }
          }
        }
      }
      frameIndex++
    }

    currentDuration = duration2
  }
  } finally {

  // Runs even when drawing throws, but failures before the try, such as the license check or
  // setup, skip it. Recording stops and the encoders finish before the surface, the encoder and
  // the context are released, with the context released last.
  muxerSession.stopRecording()
  muxerSession.waitForEncoders()

  EGL14.eglDestroySurface(eglCore.eglDisplayBase as EGLDisplay, inputSurface)
  inputSurface = EGL14.EGL_NO_SURFACE
  encoder.release()
  eglCore.makeNothingCurrent()
  eglCore.release()
  }
}
