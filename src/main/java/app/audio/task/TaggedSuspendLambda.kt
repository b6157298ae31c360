/*
 * Runs one of several coroutine bodies, chosen by an integer kind, against an untyped receiver
 * that is cast to the type that kind expects. Most kinds collect a flow or channel from the
 * receiver's view model into a DispatchingCollector tagged with another number, so invoke suspends
 * until that source ends. Other kinds check the licence, rebuild the analytics reporter list, or
 * export the current photo and open the Transform sheet over it. A receiver of the wrong type
 * throws ClassCastException at the cast. A top-level function adapts the class to the suspend
 * CoroutineScope receiver form, and private extensions expose the overlay views kind 8 uses.
 */
package app.audio.task

import android.graphics.Bitmap
import android.util.Log
import android.util.Size
import android.view.View
import androidx.core.os.bundleOf
import app.ui.AppUi
import app.callback.LayerCallback
import app.editor2.EffectNavigator as Combiner
import app.common.CapturingCallback
import camera.CameraFragment as Camera
import com.fenriro.sdk.core.ui.cropper.CropImageOptions as CropOptions
import app.editor7.BaseEditorFragment as Dialog
import app.editor5.PhotoEditorFragment as EditorHost
import app.frameoutput.FrameOutput as ExportListener
import app.coroutine.tasks.DispatchingCollector as TaggedCollector
import app.license.LicenseCheck
import app.callback.LicenseController
import editor2.TemplatesListFragment as Lists
import app.effects7.PermissionState
import app.photo.ui.PhotoCreationCallback as PhotoAction
import app.photo.TransformFragment
import app.reporting.VideoEditorEventReporter as Reporter
import analytics.external.EventMapper as ReportClient
import analytics.external.ReporterRegistry as Reporters
import java.util.concurrent.CopyOnWriteArrayList
import app.editor7.CaptionsBottomSheet as Screen
import app.ui.UiListener
import app.ui.UiTask
import app.ui.binding.EffectItemBinding
import app.layout.ButtonBinding
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

/**
 * Coroutine body selected by [kind] and run against [receiver].
 */
class TaggedSuspendLambda(
    private val receiver: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    /** The form the project creates: receiver, the (unused) completion, kind. */
    constructor(receiver: Any?, completion: Continuation<*>?, kind: Int) : this(receiver, kind)

    /**
     * Branches once per call on kind; each branch suspends until its work or collection ends, then
     * returns Unit, or for kinds 7 and 13 whatever collect returns.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            5 -> {
                // The status is computed once and cached in LicenseController; if manager is null,
                // status stays null and the next kind-5 run tries again.
                if (LicenseController.status == null) {
                    val manager = LicenseController.manager
                    LicenseController.status = manager?.isExpired()
                }
                // The UI task runs on the main dispatcher, and this coroutine waits for it to
                // finish before returning.
                withContext(Dispatchers.Main, UiTask(receiver as LicenseCheck, null, 4))
                Unit
            }

            7 -> {
                val screen = receiver as Screen
                // collect suspends here for as long as the events flow runs, handing each event to
                // the collector tagged 7 with the sheet.
                screen.viewModel.events.collect(TaggedCollector(screen, 7))
            }

            8 -> {
                val licensed = LicenseController.isValid()
                val activity = receiver as PhotoCreationActivity
                // Without a valid licence only the overlay is shown, and its button gets
                // PhotoAction 1. With a licence, a DENIED permission state launches the image-only
                // media request instead of opening the editor.
                if (!licensed) {
                    activity.binding.licenseOverlay.root.visibility = View.VISIBLE
                    AppHelpers.setOnClickListener(activity.binding.licenseOverlay.actionButton, PhotoAction(activity, 1))
                } else {
                    if (activity.getPermissionState() == PermissionState.DENIED) {
                        activity.permissionsLauncher.launch(AppUi.mediaPermissionsImagesOnly)
                    } else {
                        activity.showPhotoEditor()
                    }
                }
                Unit
            }

            10 -> {
                val host = receiver as EditorHost
                // Waits 400 ms before reading the source bitmap; cancelling the scope during this
                // delay stops the branch before any export.
                delay(400L)
                val viewModel = host.viewModel
                val player = viewModel.player
                val bitmap = viewModel.sourceBitmap()
                val exported: Bitmap? = if (bitmap != null) {
                    val processor = viewModel.processor.value
                    Log.d("PhotoPlayerManager", "useManualMode")
                    val engine = player.engine
                    // The engine is set to mode 2 around submitBitmap and back to mode 1
                    // afterwards, so the bitmap is submitted outside loop mode, as the log lines
                    // mark.
                    engine.setMode(2)
                    processor.submitBitmap(bitmap)
                    Log.d("PhotoPlayerManager", "useLoopMode")
                    engine.setMode(1)
                    viewModel.exporter.value
                    Log.d("PhotoExportManager", "Start exportBitmap")
                    // The export callback stores the exported bitmap in this holder.
                    val result = Ref.ObjectRef<Bitmap>()
                    // exported is whatever the holder contains when export returns. If the
                    // callback has not stored a bitmap by then, it is null and the sheet is not
                    // opened.
                    player.export(ExportListener(CapturingCallback(3, result, player)))
                    result.element
                } else {
                    null
                }

                // The layer is read even when the export fails, and it is later handed to both the
                // listener and the crop view.
                val layer = host.viewModel.currentLayer()

                if (exported == null) {
                    Log.w("PhotoEditorFragment", "Cannot open Transform: Bitmap is null!", null)
                } else {
                    val activity = host.requireActivity() as? PhotoCreationActivity
                    // A host activity that is not a PhotoCreationActivity falls back to the dark
                    // theme.
                    val darkTheme = if (activity != null) activity.useDarkTheme else true
                    val themeId = if (darkTheme) {
                        R.style.TransformBottomSheetDialogTheme_Dark
                    } else {
                        R.style.TransformBottomSheetDialogTheme_Light
                    }
                    val transform = TransformFragment()
                    val accentColor = transform.accentColor
                    transform.arguments = bundleOf("EXTRA_THEME_ID" to themeId)
                    transform.listener = LayerCallback(3, host, layer)
                    // showNow commits the fragment immediately, so binding.cropView is read below
                    // in the same pass.
                    transform.showNow(host.childFragmentManager, "TransformFragment")
                    val cropState = layer.cropState
                    transform.layer = layer
                    transform.imageSize = Size(exported.width, exported.height)
                    // Accent color with partial alpha for the overlay.
                    val overlayColor = accentColor.value and 0xffffff or 0x60000000
                    val aspectRatio = cropState.aspectRatio
                    transform.cropOptions = CropOptions.copyWith(
                        transform.cropOptions,
                        cropState.fixedAspect,
                        aspectRatio.first,
                        aspectRatio.second,
                        accentColor.value,
                        accentColor.value,
                        accentColor.value,
                        overlayColor,
                        0,
                        0,
                        -54902785
                    )
                    val cropView = transform.binding.cropView
                    cropView.setImageCropOptions(transform.cropOptions)
                    cropView.setImage(exported, 0, cropState.orientation, cropState.flip)
                    // When the view already has a settled layout, the saved crop rect is applied
                    // at once, and the second argument is true only for a non-null rect. Otherwise
                    // UiListener 8 gets the view and layer on the next layout change.
                    if (cropView.isLaidOut && !cropView.isLayoutRequested) {
                        val cropRect = cropState.cropRect
                        cropView.setCropRect(cropRect, cropRect != null)
                    } else {
                        cropView.addOnLayoutChangeListener(UiListener(8, cropView, layer))
                    }
                    val aspectOption = TransformFragment.aspectOptionOf(cropState)
                    // The aspect option derived from cropState is applied only after the image and
                    // crop rect have been set.
                    transform.applyAspect(aspectOption, aspectRatio, true, false)
                }
                Unit
            }

            11 -> {
                val camera = receiver as Camera
                // Camera state is collected until the flow ends, with collector tag 14.
                camera.viewModel.state.collect(TaggedCollector(camera, 14))
                Unit
            }

            13 -> {
                val dialog = receiver as Dialog
                dialog.viewModel.eventChannel.collect(TaggedCollector(dialog, 17))
            }

            15 -> {
                // Every reporter except entries equal to rootReporter is dropped, and the result
                // is copied into a fresh CopyOnWriteArrayList before the new Reporter is added.
                Reporters.reporters = Reporters.reporters
                    .filter { it == Reporters.rootReporter }
                    .toCollection(CopyOnWriteArrayList())
                // The client is resolved from the Koin scope passed as receiver, with no qualifier
                // and no parameters.
                val client = (receiver as org.koin.core.scope.Scope).get<Any>(ReportClient::class, null, null) as ReportClient
                Reporters.addReporter(Reporter(client))
                Unit
            }

            16 -> {
                val combiner = receiver as Combiner
                // combine emits a Pair of the latest index and items only after both flows have
                // emitted, then again whenever either one changes.
                combine(combiner.index, combiner.items, ::Pair)
                    .collect(TaggedCollector(combiner, 20))
                Unit
            }

            else -> {
                // Any kind not matched above, including negative values, runs this branch. So do 1, 2
                // and 3: their bodies, library internals that nothing here creates, stand in
                // TaggedSuspendLambdaLibraryRoles.kt, out of the build.
                val lists = receiver as Lists
                // Template items are collected with collector tag 21 until the flow ends.
                lists.viewModel.items.collect(TaggedCollector(lists, 21))
                Unit
            }
        }
    }
}

/**
 * The captions sheet's form (kind 7): it launches its events collection with lifecycleScope's
 * launchWhenCreated, which takes a `suspend CoroutineScope.() -> Unit`. The same body runs against the
 * sheet; the block returns when the events flow ends.
 */
fun TaggedSuspendLambda(screen: Screen, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit {
    val lambda = TaggedSuspendLambda(screen as Any?, completion, kind)
    // The returned block calls invoke with its own receiver scope, so the body runs in whichever
    // scope launches it.
    return { lambda(this) }
}

/**
 * Kind 8's revoked-licence overlay: PhotoCreationActivity binds it as the third view of its EffectItemBinding, a
 * ButtonBinding over revokedLicenseParentView (root) and revokedLicenseButton (actionButton).
 */
private val EffectItemBinding.licenseOverlay get() = effectActionText as ButtonBinding

/**
 * root resolves to rootLayout, the view that kind 8 makes visible when the licence is not valid.
 */
private val ButtonBinding.root get() = rootLayout
