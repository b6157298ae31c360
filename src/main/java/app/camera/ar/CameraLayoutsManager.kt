package app.camera.ar

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import app.bitmap.BitmapPixels
import app.effects7.BitmapLoader
import app.effects7.CameraLayoutType
import app.effects7.Effect2
import app.effects7.EffectCommandProvider
import app.effects7.EffectCommandProvider.Companion.LAYOUT_NORMAL_URI
import app.effects7.EffectCommandProvider.Companion.LAYOUT_SOLO_BLUR_URI
import app.effects7.EffectCommandProvider.Companion.LAYOUT_SOLO_COLOR_URI
import app.effects7.EffectCommandProvider.Companion.LAYOUT_SOLO_MEDIA_URI
import app.effects7.EffectCommandProvider.Companion.LAYOUT_SPOTLIGHT_BOTTOM_LEFT_URI
import app.effects7.EffectCommandProvider.Companion.LAYOUT_SPOTLIGHT_GREEN_SCREEN_URI
import app.effects7.EffectCommandProvider.Companion.LAYOUT_SPOTLIGHT_WEATHERMAN_URI
import app.effects7.ImageLoading
import androidx.exifinterface.media.ExifInterface
import app.files.FileUtils
import app.gallery3.MetadataRetrieverWrapper
import app.audio2.CropMode
import app.util4.CoreUtils
import camera.CaptureMode
import camera.EffectCategories
import camera.LayoutKind
import camera.PhotoCaptureParams
import com.circliva.circliva.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class CameraLayoutsManager(
    private val owner: CameraConfig2,
    private val dispatcher: CoroutineDispatcher
) {

    val layoutsState = MutableStateFlow(listOf<PhotoCaptureParams>())

    /** The layouts' flow under the name CameraViewModel hands it on by (beside layoutsState): the same flow. */
    val layoutFlow: MutableStateFlow<List<PhotoCaptureParams>> get() = layoutsState
    var session: CameraSession? = null
    val layoutType = CameraLayoutType.CAMERA_LAYOUTS

    /** Default background color, opaque black, as an "R G B A" string. */
    private val defaultColor =
        buildColorPosition(
            red = 0f,
            green = 0f,
            blue = 0f,
            alpha = 1f,
        )

    internal var pendingRequest: Effect2? = null
    var selectedItem: PhotoCaptureParams? = null

    val backgroundColor = MutableLiveData(Color.BLACK)

    // The colour behind the layout's views; CameraFragment observes it as selectedLayout and paints
    // the camera container with it.
    val selectedLayout get() = backgroundColor

    private val builtInBackgrounds = listOf(
        LAYOUT_NORMAL_URI,
        LAYOUT_SOLO_BLUR_URI,
        LAYOUT_SOLO_COLOR_URI,
    )

    private val soloItem = PhotoCaptureParams(
        imageResId = R.drawable.bg_camera_layouts_default,
        corner = LayoutKind.NORMAL,
        mode = CaptureMode.SOLO,
        checked = false,
        photoUri = LAYOUT_NORMAL_URI
    )

    val spotlightItem = PhotoCaptureParams(
        imageResId = R.drawable.bg_camera_layouts_default,
        corner = LayoutKind.NORMAL,
        mode = CaptureMode.SPOTLIGHT,
        checked = false,
        photoUri = LAYOUT_NORMAL_URI
    )

    // The layouts dialog's names (CameraLayoutsDialog.onTimelineReady): the selected layout item,
    // and the default one, the solo item, that a selected spotlight item falls back to.
    var selectedOverlay: PhotoCaptureParams? by this::selectedItem

    val defaultOverlay: PhotoCaptureParams get() = soloItem

    // The layouts' background: the last request, applied or kept while the provider isn't ready (the one
    // isBackgroundActive reads). CameraViewModel offers the layout's add-media button only while there is one, and
    // rebuilds the background effect from its media uri and type.
    val currentBackground: Effect2? get() = pendingRequest

    /**
     * Only membership matters here; the order of entries is never read.
     */
    val activeModes = mutableListOf<CaptureMode>()

    // Whether the layouts button shows (CameraViewModel.showDefaultState): some capture mode is active, as
    // CameraFragment.openLayoutsDialog requires before it opens.
    fun hasLayouts(): Boolean = activeModes.isNotEmpty()

    /**
     * Applies the background of [effect] through the renderer's current command provider.
     * @param effect The layout effect to apply.
     * @param renderer The renderer that owns the provider and runs the resulting commands.
     *
     * Images and videos are handed to the provider by file descriptor; images in an unsupported
     * format are first re-encoded as JPEG in the cache directory.
     */
    private suspend fun applyBackgroundEffect(
        effect: Effect2,
        imageLoading: ImageLoading,
        renderer: CameraArEffectHandler
    ) {
        // Stored before any check, so the request is remembered even when an early return below
        // skips applying it.
        pendingRequest = effect
        val provider = renderer.effectLive.value ?: run {
            Log.w("CameraLayoutsManager", "Cannot apply background effect: provider null", null)
            return
        }

        val item = resolveSelectedItem()
        val effectUri = item?.photoUri ?: run {
            Log.w(
                "CameraLayoutsManager",
                "Cannot apply background effect: item is not selected!",
                null
            )
            return
        }

        // Weatherman layouts need a position. Without one nothing is applied, but the request
        // stays stored.
        if (item.isWeatherman && effect.position == null) return
        if (provider !is EffectCommandProvider) return

        // The stored copy has reload = false, so the recorded request no longer asks for the
        // background media to be reopened on this provider. The original request still drives this call.
        pendingRequest = effect.copy(reload = false)

        // A user image sets the clear color from one of its pixels. Built-in backgrounds and other
        // media use opaque black.
        if (effect.type == CropMode.Image && effectUri !in builtInBackgrounds) {
            val imageUri = effect.uri
            if (imageUri != null) {
                withContext(dispatcher) {
                    // If the bitmap cannot be loaded, the clear color is left unchanged.
                    imageLoading.loadBitmap(imageUri)?.let { renderer.setClearColor(sampleColor(it)) }
                }
            }
        } else {
            withContext(dispatcher) {
                renderer.setClearColor(defaultColor)
            }
        }

        val context = provider.context
        val defaultCommands = provider.getDefaultActions(effect)
        var commands = defaultCommands
        val uri = effect.uri
        val position = effect.position
        // A provider that holds no media (the effect loaded anew, as the camera's surface comes back) opens it again.
        val reload = effect.reload || provider.fileDescriptor == null
        // A null or empty uri sends only the provider's default commands.
        if (uri != null && uri != Uri.EMPTY) {
            when (effect.type) {
                CropMode.Video -> {
                    // Without reload, the current video stays and only the position commands are
                    // sent.
                    val mediaCommands = if (!reload) {
                        emptyList()
                    } else {
                        // Called before a new descriptor replaces backgroundDescriptor.
                        provider.release()
                        CoreUtils.openReadFileDescriptor(context, uri)
                            ?.also { provider.fileDescriptor = it }
                            ?.let { descriptor ->
                                val videoCommand = "setBgVideoByFd(${descriptor.fd})"
                                // If the metadata cannot be read, the rotation command gets 0.
                                val rotation = runCatching {
                                    val retriever = MediaMetadataRetriever()
                                    try {
                                        retriever.setDataSource(context, uri)
                                        MetadataRetrieverWrapper(retriever).rotation
                                    } finally {
                                        retriever.release()
                                    }
                                }.getOrNull()
                                listOf(
                                    videoCommand,
                                    EffectCommandProvider.rotateCommand(rotation ?: 0),
                                    "requestBgHighQuality(${provider.isHighQuality})"
                                )
                            } ?: defaultCommands
                    }
                    // Position commands always follow the media commands.
                    commands = mediaCommands + EffectCommandProvider.transformCommands(position)
                }

                CropMode.Image -> {
                    // The normal layout uses the default commands plus the position commands.
                    val mediaCommands = if (uri == LAYOUT_NORMAL_URI) {
                        defaultCommands
                    } else {
                        val highQualityCommand = "requestBgHighQuality(${provider.isHighQuality})"
                        val color = effect.color
                        if (uri == LAYOUT_SOLO_BLUR_URI) {
                            listOf("enableBgBlur()", highQualityCommand)
                        } else if (uri == LAYOUT_SOLO_COLOR_URI && !color.isNullOrBlank()) {
                            listOf("setBackgroundColor(\"$color\")", highQualityCommand)
                        } else {
                            // An unknown MIME type gives an empty extension, which decides whether
                            // the image is re-encoded.
                            val mimeType = FileUtils.getMimeType(context, uri) ?: ""
                            val extension =
                                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
                            // Supported formats are used directly; any other format is re-encoded
                            // first.
                            val textureUri = if (extension in EffectCommandProvider.IMAGE_FORMATS) {
                                uri
                            } else {
                                // Re-encode as an upright JPEG sized for the current output.
                                val loader = provider.effectsRepository
                                val loaderContext = loader.context
                                // The nanoTime file name keeps successive conversions from
                                // overwriting each other in the cache directory.
                                val file = File(loaderContext.cacheDir, "${System.nanoTime()}.jpg")
                                file.createNewFile()
                                val aspectRatio = loader.positionProvider.createAspectRatio()
                                val size = loader.imageLoader.resolveSize(
                                    loader.cache.resolution,
                                    aspectRatio
                                )
                                val descriptor = CoreUtils.openReadFileDescriptor(loaderContext, uri)
                                // A source that cannot be opened yields Uri.EMPTY, which sends no
                                // media commands.
                                if (descriptor == null) {
                                    file.delete()
                                    Uri.EMPTY
                                } else {
                                    val decoded = descriptor.use {
                                        BitmapLoader.decodeSampledBitmap(it, size.width, size.height)
                                    }
                                    // If decoding fails, the original uri is still passed on as
                                    // the texture.
                                    if (decoded == null) {
                                        file.delete()
                                        uri
                                    } else {
                                        // The first descriptor was closed by use, so a second one
                                        // is opened to read the EXIF rotation.
                                        val rotation = CoreUtils.openReadFileDescriptor(loaderContext, uri)
                                            ?.use { ExifInterface(it.fileDescriptor).rotationDegrees } ?: 0
                                        var bitmap = decoded
                                        if (rotation != 0) {
                                            val matrix = Matrix()
                                            // The rotation is applied to the pixels so the written
                                            // JPEG is upright.
                                            matrix.preRotate(rotation.toFloat())
                                            bitmap = Bitmap.createBitmap(
                                                bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false
                                            )
                                        }
                                        try {
                                            FileOutputStream(file).use {
                                                // Quality 100 keeps re-encoding loss as low as JPEG
                                                // allows.
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                            }
                                            Uri.fromFile(file)
                                        } catch (e: IOException) {
                                            file.delete()
                                            Uri.EMPTY
                                        }
                                    }
                                }
                            }

                            // When the texture could not be produced or no reload is asked for, no
                            // media commands are sent and only the position commands below run.
                            if (textureUri != Uri.EMPTY && reload) {
                                provider.release()
                                CoreUtils.openReadFileDescriptor(context, textureUri)
                                    ?.also { provider.fileDescriptor = it }
                                    ?.let { descriptor ->
                                        if (uri != textureUri) {
                                            // Recorded only when a converted copy replaced the
                                            // source.
                                            provider.outputUri = textureUri
                                        }
                                        val textureCommand = "setBgTextureByFd(${descriptor.fd})"
                                        // For a re-encoded file this reads the new JPEG, whose
                                        // pixels are already rotated.
                                        val rotation = CoreUtils.openReadFileDescriptor(context, textureUri)
                                            ?.use { ExifInterface(it.fileDescriptor).rotationDegrees } ?: 0
                                        listOf(
                                            textureCommand,
                                            EffectCommandProvider.rotateCommand(rotation),
                                            highQualityCommand
                                        )
                                    } ?: defaultCommands
                            } else {
                                emptyList()
                            }
                        }
                    }
                    commands = mediaCommands + EffectCommandProvider.transformCommands(position)
                }

                else -> Unit
            }
        }

        // Runs even when no uri was given; in that case commands still holds the defaults.
        renderer.runFarCommands(commands)
    }

    /** Resets all internal state in the layout effect manager. */
    fun reset() {
        layoutsState.update { emptyList() }
        pendingRequest = null
        selectedItem = null
        session = null
    }

    /**
     * @return true if a layout other than the normal one is selected and the pending effect
     * has a background uri.
     */
    fun isBackgroundActive(): Boolean {
        val item = resolveSelectedItem()
        // The normal layout never counts as an active background, whatever the pending uri.
        return if (item?.corner == LayoutKind.NORMAL) false else pendingRequest?.uri != null
    }

    /**
     * Samples the pixel at x 0 in the last row of [bitmap].
     *
     * @return Color as "R G B A" space-separated floats between 0 and 1.
     */
    fun sampleColor(bitmap: Bitmap): String {
        val color = bitmap.getPixel(0, bitmap.height - 1)

        // Each 0..255 channel is scaled to 0..1. For example, an opaque red pixel gives "1.0 0.0
        // 0.0 1.0".
        return buildColorPosition(
            red = Color.red(color) / 255f,
            green = Color.green(color) / 255f,
            blue = Color.blue(color) / 255f,
            alpha = Color.alpha(color) / 255f
        )
    }

    /**
     * sampleColor under the name the layouts' colour pick calls (androidx.lifecycle.SharedSuspendLambda kind 5:
     * the colour of a picked image's bitmap).
     */
    fun extractColor(bitmap: Bitmap): String = sampleColor(bitmap)

    /** Joins the channels into a space-separated "R G B A" string. */
    private fun buildColorPosition(
        red: Float,
        green: Float,
        blue: Float,
        alpha: Float
    ): String = "$red $green $blue $alpha"

    /**
     * Resolves the currently selected item based on the mode and selected state.
     * @return The currently selected PhotoCaptureParams or null if none is selected.
     *
     * Without an explicit selection, the default item of the first active mode is used.
     */
    // The selected layout under the name the layout colour pick (EditorDispatcher.onColorSelected) reads it by.
    fun current(): PhotoCaptureParams? = resolveSelectedItem()

    fun resolveSelectedItem(): PhotoCaptureParams? = selectedItem ?: when {
        // SOLO is checked before SPOTLIGHT, whatever their order in activeModes.
        activeModes.contains(CaptureMode.SOLO) -> soloItem
        activeModes.contains(CaptureMode.SPOTLIGHT) -> spotlightItem
        else -> null
    }

    /** Returns copies of [layouts], each flagged when its corner matches the corner of [selected]. */
    fun markSelected(
        layouts: List<PhotoCaptureParams>,
        selected: PhotoCaptureParams?
    ): List<PhotoCaptureParams> {
        // checked is the selection flag. The solo and spotlight defaults share
        // the NORMAL corner, so every item with that corner is flagged together.
        return layouts.map { item ->
            item.copy(checked = item.corner == selected?.corner)
        }
    }

    // A layout's media under the name the layout colour pick (androidx.lifecycle.SharedSuspendLambda kind 9) inserts it by: handled
    // as any other layout request, with the renderer that applies it.
    suspend fun insertMedia(media: Effect2, provider: ImageLoading, renderer: CameraArEffectHandler) =
        handleEffect(media, provider, renderer)

    /**
     * Handles a layout effect request and applies the appropriate effect pipeline.
     * @param effect The layout effect to process.
     * @param renderer The renderer that owns the effect provider.
     *
     * Requests that would not change the background are ignored. While the provider is not ready,
     * the request is only stored. Afterwards the beauty level of [effect] is applied.
     */
    suspend fun handleEffect(
        effect: Effect2,
        imageLoading: ImageLoading,
        renderer: CameraArEffectHandler
    ) {
        val item = resolveSelectedItem()
        val effectUri = item?.photoUri
        if (effectUri == null) {
            Log.w("CameraLayoutsManager", "Cannot handle effect: item is not selected!", null)
            return
        }

        val requested = effect

        // --- Determine if background needs update ---
        val previous = pendingRequest
        // Normal and blur layouts always count as changed and are re-applied on every request.
        // Other layouts count as changed only when the request's uri differs from the item's uri
        // or its color differs from the previous request.
        val effectChanged = effectUri == LAYOUT_NORMAL_URI ||
                effectUri != requested.uri ||
                effectUri == LAYOUT_SOLO_BLUR_URI ||
                previous?.color != requested.color

        // Overlay corners ignore a reload request that carries no uri.
        val effectNotChanged = item != null &&
                item.corner in EffectCategories.ACTIVE_OVERLAYS && requested.reload && requested.uri == null

        if (!effectChanged || effectNotChanged) return

        val isReady = renderer.effectLive.value is EffectCommandProvider

        effectUri.toString()
        requested.toString()
        // The request is only stored while not ready, so the next call compares against it and
        // isBackgroundActive sees its uri.
        if (!isReady) {
            pendingRequest = requested
            return
        }

        applyBackgroundEffect(requested, imageLoading, renderer)
        // Beauty is always reset after the background, and it is re-enabled only for a level above
        // zero.
        renderer.enableBeautification(false)
        if (requested.beauty > 0f) {
            renderer.enableBeautification(true)
            val level = requested.beauty
            renderer.beautyIntensity = level
            // The level is applied on the render dispatcher.
            withContext(renderer.dispatcher) {
                renderer.restoreBeautyIntensity()
            }
        }
    }

    /**
     * Builds and returns a list of layout effects based on the specified capture [mode].
     * @param mode The capture mode (SOLO or SPOTLIGHT) to generate effects for.
     * @return The available layouts for [mode], starting with the mode's default item.
     */
    fun buildLayouts(mode: CaptureMode): List<PhotoCaptureParams> {
        // The first element is the same instance that resolveSelectedItem falls back to for the
        // mode.
        return when (mode) {
            CaptureMode.SPOTLIGHT -> {
                val bottomLeftWeatherbox = PhotoCaptureParams(
                    imageResId = R.drawable.camera_layouts_spotlight_weatherman_bottom_left,
                    corner = LayoutKind.WEATHERMAN_BOTTOM_LEFT,
                    mode = mode,
                    checked = false,
                    photoUri = LAYOUT_SPOTLIGHT_BOTTOM_LEFT_URI
                )

                val topLeftWeatherbox = PhotoCaptureParams(
                    imageResId = R.drawable.camera_layouts_spotlight_weatherman_top_left,
                    corner = LayoutKind.WEATHERMAN_TOP_LEFT,
                    mode = mode,
                    checked = false,
                    photoUri = LAYOUT_SPOTLIGHT_WEATHERMAN_URI
                )

                val green = PhotoCaptureParams(
                    imageResId = R.drawable.camera_layouts_media,
                    corner = LayoutKind.GREEN_SCREEN,
                    mode = mode,
                    checked = false,
                    photoUri = LAYOUT_SPOTLIGHT_GREEN_SCREEN_URI
                )

                listOf(
                    spotlightItem,
                    bottomLeftWeatherbox,
                    topLeftWeatherbox,
                    green,
                )
            }

            CaptureMode.SOLO -> {
                val blur = PhotoCaptureParams(
                    imageResId = R.drawable.camera_layout_solo_blur,
                    corner = LayoutKind.BLUR,
                    mode = mode,
                    checked = false,
                    photoUri = LAYOUT_SOLO_BLUR_URI
                )

                val color = PhotoCaptureParams(
                    imageResId = R.drawable.camera_layout_solo_color,
                    corner = LayoutKind.COLOR,
                    mode = mode,
                    checked = false,
                    photoUri = LAYOUT_SOLO_COLOR_URI
                )

                val media = PhotoCaptureParams(
                    imageResId = R.drawable.camera_layouts_media,
                    corner = LayoutKind.MEDIA,
                    mode = mode,
                    checked = false,
                    photoUri = LAYOUT_SOLO_MEDIA_URI
                )

                listOf(
                    soloItem,
                    blur,
                    color,
                    media
                )
            }
        }
    }

}
