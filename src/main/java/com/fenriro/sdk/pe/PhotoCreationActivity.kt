/*
 * Hosts the photo-editing screen: it reads its settings from the launching intent, checks the
 * licence, then fills one container view with either a gallery or an editor fragment. onCreate
 * sets the theme, builds the binding from the inflated layout, and ends the activity when the
 * licence lacks the needed features. A coroutine from TaggedSuspendLambda then takes over the
 * licence and access flow. onResume reopens the editor once access comes back, and onDestroy may
 * release the shared objects held by PlayerProvider.
 */
package com.fenriro.sdk.pe

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentContainerView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.appcompat.app.AppCompatActivity
import app.audio.PermissionResultHandler
import app.audio.task.TaggedSuspendLambda
import app.callback.LicenseController
import app.decoder.EditorUtils
import app.editor5.PhotoEditorFragment
import app.mirefen.ImageInfo
import app.effects7.PermissionState
import androidx.exifinterface.media.ExifInterface
import app.gallery.GalleryFragment
import app.layout.ButtonBinding
import app.photo.ui.PhotoCreationViewModel
import app.photo.ui.PhotoViewModelFactory
import app.photo.ui.PhotoExportManager
import app.sdk.PlayerProvider
import app.ui.AppUi
import app.ui.binding.EffectItemBinding
import app.ui.helpers.ImageQualityParams
import app.ui.permission.PermissionNotGrantedFragment
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlinx.coroutines.launch
import photoeditor.PhotoEditorConfig

class PhotoCreationActivity : AppCompatActivity() {

    /**
     * True when onCreate received a saved state bundle, meaning the activity is being recreated.
     */
    var restoredFromState = false

    /**
     * Set in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : EffectItemBinding

    /**
     * Gives the preview size limit and export quality that showPhotoEditor passes to the editor
     * fragment. LazyThreadSafetyMode.NONE skips locking, so this and the other lazy fields here
     * must be touched from one thread only, as the lifecycle callbacks are.
     */
    val previewSizeConfig by lazy(LazyThreadSafetyMode.NONE) {
        ImageQualityParams()
    }

    /**
     * Built on first use from the intent. A missing export directory becomes Uri.EMPTY, and
     * saveToGallery defaults to true, which makes prepareExport copy the result into the gallery.
     */
    val exportConfig: PhotoEditorConfig by lazy(LazyThreadSafetyMode.NONE) {
        PhotoEditorConfig(
            exportDir = intent.getParcelableExtra<Uri>("EXTRA_EXPORT_DIR") ?: Uri.EMPTY,
            saveToGallery = intent.getBooleanExtra("EXTRA_SAVE_PHOTOS_TO_GALLERY", true)
        )
    }

    override fun attachBaseContext(base: Context?) {
        // With no intent the flag counts as true, so the override below is applied.
        val keepSystemFontScale = intent?.getBooleanExtra("EXTRA_KEEP_SYSTEM_FONTS_SCALE", true) ?: true
        if (keepSystemFontScale) {
            Log.d(TAG, "Keep system fonts scale")
            // Copies the base configuration and pins fontScale to 1, so text sizes ignore the
            // system font scale setting.
            val newOverrideConfig = Configuration(base?.resources?.configuration)
            newOverrideConfig.fontScale = 1f
            applyOverrideConfiguration(newOverrideConfig)
        }

        // The override is applied before super.attachBaseContext, because
        // applyOverrideConfiguration throws IllegalStateException once resources have been
        // created.
        super.attachBaseContext(base)
    }

    private val masterMode by lazy(LazyThreadSafetyMode.NONE) {
        // True when the extras bundle or its key is missing. When false, getPermissionState
        // reports FULL without checking anything, and onDestroy leaves the PlayerProvider objects
        // alone.
        photoEditorExtras?.getBoolean("EXTRA_MASTER_MODE", true) ?: true
    }

    private val photoEditorEnabled by lazy(LazyThreadSafetyMode.NONE) {
        // Defaults to true. It gates the permission check in getPermissionState and chooses
        // between gallery and editor in showPhotoEditor.
        intent.getBooleanExtra("EXTRA_PHOTO_EDITOR_ENABLED", true)
    }

    fun getPermissionState(): PermissionState {
        // Permissions are checked only when both flags are true; otherwise the result is FULL.
        val isPhotoEditorEnabled = masterMode && photoEditorEnabled
        var isReady = true
        var isPartial = false
        if (isPhotoEditorEnabled) {
            // Full image access wins. For example, on Android 14 with only selected photos
            // allowed, this check fails but READ_MEDIA_VISUAL_USER_SELECTED is granted, giving
            // PARTIAL. Below Android 14 a failed check always ends as DENIED.
            if (!AppUi.areAllGranted(this, AppUi.mediaPermissionsImagesOnly)) {
                isReady = false
                // Since Android 14 the user may grant access to selected photos only
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    && ContextCompat.checkSelfPermission(
                        applicationContext,
                        android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    ) == PackageManager.PERMISSION_GRANTED) {

                    isPartial = true
                }
            }
        }

        // isReady is checked first, so PARTIAL is reported only when full access is missing.
        return when {
            isReady -> PermissionState.FULL
            isPartial -> PermissionState.PARTIAL
            else -> PermissionState.DENIED
        }
    }

    /**
     * The chosen content uri is only logged.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { result ->
        Log.d(TAG, "Pick image uri = $result")
    }

    /** The media permission request: TaggedSuspendLambda's kind 8 launches it while access is denied, PermissionResultHandler's kind 2 takes its result. */
    val permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        PermissionResultHandler(this, 2).onActivityResult(it)
    }

    private val exportManager = PhotoExportManager()

    private val viewModel by viewModels<PhotoCreationViewModel> {
        PhotoViewModelFactory(application)
    }

    /**
     * The image to edit, or null when the extra is missing.
     */
    val sourceUri by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra<Uri>("EXTRA_PHOTO_EDITOR")
    }

    /**
     * Optional bundle; it holds EXTRA_MASTER_MODE and is passed unchanged to the editor fragment.
     */
    val photoEditorExtras by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBundleExtra("EXTRAS_BUNDLE")
    }

    /**
     * Read by setTheme before super.onCreate; true selects PhotoCreationTheme, false the light
     * variant.
     */
    val useDarkTheme by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra("EXTRA_USE_DARK_THEME", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views and fragments created afterwards use
        // it.
        setTheme(if (useDarkTheme) R.style.PhotoCreationTheme else R.style.PhotoCreationTheme_Light)

        super.onCreate(savedInstanceState)

        restoredFromState = savedInstanceState != null

        // Inflate the layout and bind its required views
        val rootView = layoutInflater.inflate(R.layout.activity_photo_creation, null, false)
        // Each required view is looked up by id, and a missing one throws NullPointerException
        // naming the resource, so a broken layout fails at startup. The message view is only
        // checked, not kept.
        if (AppHelpers.findChildViewById(R.id.fragmentContainerView, rootView) as FragmentContainerView? == null) {
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.fragmentContainerView)
            )
        }
        // The casts rely on the layout root being a FrameLayout and the licence overlay being a
        // ConstraintLayout; any other type throws ClassCastException.
        val rootLayout = rootView as FrameLayout
        val revokedLicenseParentView = AppHelpers.findChildViewById(R.id.revokedLicenseParentView, rootView) as View?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.revokedLicenseParentView)
            )
        val revokedLicenseButton = AppHelpers.findChildViewById(R.id.revokedLicenseButton, revokedLicenseParentView) as AppCompatButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    revokedLicenseParentView.resources.getResourceName(R.id.revokedLicenseButton)
            )
        val revokedLicenseLayout = revokedLicenseParentView as ConstraintLayout
        if (AppHelpers.findChildViewById(R.id.revokedLicenseMessage, revokedLicenseParentView) as TextView? == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    revokedLicenseParentView.resources.getResourceName(R.id.revokedLicenseMessage)
            )
        }
        // The root layout fills both of the first two binding slots, and ButtonBinding groups the
        // revoked-licence overlay with its button.
        binding = EffectItemBinding(
            rootLayout,
            rootLayout,
            ButtonBinding(revokedLicenseLayout, revokedLicenseButton)
        )

        setContentView(binding.rootView)
        enableEdgeToEdge()
        // Edge-to-edge drawing runs under the system bars, so the root gets bottom padding equal
        // to the navigation bar inset; for example, a 48 px bar gives 48 px of padding. The same
        // insets are returned, so children still receive them.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { v, insets ->

            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(bottom = navigationBars.bottom)

            insets
        }

        Log.d(TAG, "onCreate. Config = $exportConfig, master mode = $masterMode")
        with (viewModel) {

            // Two licence gates end the activity before anything else starts: no photo-editor
            // support, or Face AR absent while faceARonlyForPhotoEditor is also false. The early
            // return keeps prepare and the access flow from running after finish.
            if (!LicenseController.getLicense().supportsPhotoEditor) {
                Log.e(TAG, "!!! THE LICENSE DOES NOT SUPPORT PHOTO EDITOR SDK !!!", null)
                finish()
                return
            } else if (!LicenseController.getLicense().supportsFaceAR && !LicenseController.getLicense().faceARonlyForPhotoEditor) {
                Log.e(TAG, "!!! PHOTO EDITOR SDK MUST INCLUDE FACE AR SDK !!!", null)
                finish()
                return
            }
        }

        with(viewModel) {
            Log.d("PhotoCreationVM", "onCreate")
            // prepare runs on the view model's scope, not the activity's, so it is cancelled only
            // when the view model is cleared.
            viewModelScope.launch { prepare() }
        }

        // The licence state and access, on the lifecycle scope (TaggedSuspendLambda kind 8): a revoked
        // licence shows the overlay, denied access is asked for, and the editor opens once granted.
        lifecycleScope.launch {
            TaggedSuspendLambda(this@PhotoCreationActivity, null, 8).invoke(this)
        }
    }

    /**
     * Returns the displayed size of the image by reading the stream twice: once for the EXIF
     * orientation and once for the bounds only. Any exception gives Size(0, 0).
     */
    private fun Uri.getImageSize(): Size {
        return try {
            val bmpFactoryOptions = BitmapFactory.Options()
            // Decodes only the header, so no pixels are allocated and only outWidth and outHeight
            // are filled.
            bmpFactoryOptions.inJustDecodeBounds = true

            val orientation: Int
            contentResolver
                .openInputStream(this)
                .use {
                    // A null stream counts as orientation 0, which leaves the size unswapped.
                    if (it != null) {
                        val reader = ExifInterface(it)
                        orientation =
                            reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                    } else {
                        orientation = 0
                    }
                }

            contentResolver.openInputStream(this)?.use {
                BitmapFactory.decodeStream(it, null, bmpFactoryOptions)
            }

            // BitmapFactory reports -1 for the bounds when it cannot read them.
            if (bmpFactoryOptions.outWidth == -1 || bmpFactoryOptions.outHeight == -1) {
                Size(0, 0)
            } else {
                // EXIF orientation 6 or 8 means the image is rotated by 90 or 270 degrees,
                // so width and height are switched
                if (orientation == 6 || orientation == 8) {
                    // For example, an image stored as 4000x3000 with orientation 6 is returned as
                    // 3000x4000.
                    Size(
                        bmpFactoryOptions.outHeight,
                        bmpFactoryOptions.outWidth
                    )
                } else {
                    Size(
                        bmpFactoryOptions.outWidth,
                        bmpFactoryOptions.outHeight
                    )
                }
            }
        } catch (error: Exception) {
            Size(0, 0)
        }
    }

    /**
     * Returns the uri the export should use. With saveToGallery off, the source comes back
     * unchanged. Otherwise it returns a new MediaStore image entry that receives a byte copy of
     * source, or Uri.EMPTY when the entry cannot be created or anything throws.
     */
    fun prepareExport(source: Uri): Uri {
        Log.d(TAG, "prepareExport = $source")
        val exportUri = if (exportConfig.saveToGallery) {
            Log.d("PhotoExportManager", "Publish to gallery = $source")
            // Copy the image into a new gallery entry
            try {
                val contentValues = ContentValues().apply {
                    // The title is the source's encoded path, and the MIME type is fixed to JPEG
                    // whatever the source format; both dates use the current time in milliseconds.
                    put(MediaStore.Images.Media.TITLE, source.encodedPath)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
                    put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                }
                val targetUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (targetUri == null) {
                    Uri.EMPTY
                } else {
                    // The nested use blocks close the input stream before the output stream.
                    contentResolver.openOutputStream(targetUri)?.use { output ->
                        contentResolver.openInputStream(source)?.use { input ->
                            input.copyTo(output)
                        }
                    }
                    targetUri
                }
            } catch (error: Throwable) {
                // Used only in the log: a file uri reports whether its file exists, separating a
                // missing file from other failures.
                val message = if (URLUtil.isFileUrl(source.toString())) {
                    "File uri. Exists = ${EditorUtils.uriToFile(source).exists()}"
                } else {
                    "Not a file uri!"
                }
                Log.e("PhotoExportManager", "Cannot save image to gallery = $source. Message = $message", error)
                Uri.EMPTY
            }
        } else {
            source
        }

        Log.d(TAG, "prepareExport source = $source, result = $exportUri")
        return exportUri
    }

    /**
     * Chooses what fills the container: the gallery when photoEditorEnabled is true or the source
     * is a network URL, otherwise the editor for sourceUri.
     */
    fun showPhotoEditor() {
        if (photoEditorEnabled) {
            startGalleryFragment()
        } else {
            // sourceUri must be set on this path; the !! throws NullPointerException otherwise.
            val source = sourceUri!!
            val url = source.toString()
            if (URLUtil.isNetworkUrl(url)) {
                Log.w(TAG, "Photo Editor SDK does not support image as URL", null)
                startGalleryFragment()
            } else {
                val editorUri = android.support.v4.media.session.b_2.L(source)
                // The tag check keeps a second editor from being added when the fragment manager
                // already holds one, for example after recreation.
                val fragment = supportFragmentManager.findFragmentByTag("PhotoEditorFragment")
                if (fragment == null) {
                    // The size comes from getImageSize, so it is already swapped for EXIF
                    // rotation; Size(0, 0) is passed on when reading fails.
                    val size = editorUri.getImageSize()
                    val photoEditorFragment = PhotoEditorFragment().apply {
                        arguments = bundleOf(
                            "EXTRA_PHOTO_EDITOR" to ImageInfo(
                                sourceUri = editorUri,
                                width = size.width,
                                height = size.height
                            ),
                            "EXTRA_EXPORT_DIR" to exportConfig.exportDir,
                            "EXTRAS_BUNDLE" to photoEditorExtras,
                            // Photo Editor SDK - preview / export
                            "EXTRA_MAX_IMAGE_PREVIEW_SIZE" to previewSizeConfig.getOptimalPreviewImageSize(),
                            "EXTRA_EXPORT_QUALITY" to previewSizeConfig.getOptimalExportImageQuality()
                        )
                    }
                    com.bumptech.glide.CommonHelpers.addFragment(
                        supportFragmentManager,
                        photoEditorFragment,
                        "PhotoEditorFragment",
                        R.id.fragmentContainerView,
                        false
                    )
                }
            }
        }
    }

    /**
     * replace removes whatever fragment the container holds, such as PermissionNotGrantedFragment,
     * and commit schedules the change rather than running it at once.
     */
    private fun startGalleryFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, GalleryFragment())
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()

        with(viewModel) {
            // Only master mode frees the PlayerProvider objects, closing the player and releasing
            // the utility manager. Both fields are then cleared, so later reads see null rather
            // than a closed instance.
            val releaseResources = masterMode
            Log.d("PhotoCreationVM", "onDestroy releaseResources = $releaseResources")
            if (releaseResources) {
                Log.d("FenriroPlayerProvider", "Destroy")
                PlayerProvider.player?.close()
                PlayerProvider.player = null
                PlayerProvider.utilityManager?.release()
                PlayerProvider.utilityManager = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers returning with access now FULL or PARTIAL while the not-granted screen is still
        // shown; showPhotoEditor then runs again.
        if (getPermissionState() != PermissionState.DENIED) {
            supportFragmentManager.run {
                if (fragments.isNotEmpty() && fragments.any { it is PermissionNotGrantedFragment }) {
                    showPhotoEditor()
                }
            }
        }
    }

    companion object {
        private const val TAG = "PhotoCreationActivity"
    }

}
