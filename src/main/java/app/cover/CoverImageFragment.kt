/*
 * Hosts the extended cover screen: a video surface with a thumbnail picker for choosing a cover
 * frame, plus an optional gallery image picked through the system content picker. The lazily
 * created view model owns the player, the cover state and the thumbnail results. The fragment
 * routes clicks to CoverActionHandler and CoverClickHandler, observes coverState and thumbsResult,
 * and sends picker results to CallbackAdapter mode 0. Views are bound by hand in onCreateView, and
 * the binding stays valid until onDestroyView. The surface is attached in onStart and setBusy and
 * released through releaseSurface from onReset.
 */
package app.cover

import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentBackPressedCallback
import androidx.lifecycle.Observer
import app.audio.ComponentGetter
import app.audio.ProviderLambda
import app.audio.encode.CallbackAdapter as AudioCallbackAdapter
import app.clicks.SafeParcelWriter
import app.crypto.legacy.ErrorReporter
import app.dispatch.ActionDispatcher
import app.coroutine.tasks.MultiTaskLambda
import app.cover.CoverSupplier as BitmapCallback
import app.editor3.EditorListener
import app.editor4.MediaListener
import app.stories.BaseStoriesFragment
import app.stories.VisibilityListener
import app.ui.binding2.CoverViewHolder
import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout
import com.fenriro.sdk.core.ui.widget.WaitDialogView
import com.fenriro.sdk.veui.ui.widget.ThumbnailPickerView
import com.circliva.circliva.R
import com.bumptech.glide.MiscUtils
import com.google.android.gms.internal.play_billing.AppHelpers
import java.util.Objects
import unnamed.AssetPathUtils
import app.timeline.launchLambdaWhenCreated

/**
 * Fragment for the extended cover image screen with cover frame picking and gallery image
 * picking
 */
class CoverImageFragment :
    BaseStoriesFragment(R.layout.fragment_extended_cover_image),
    EditorListener,
    VisibilityListener {

    /**
     * Set in onAttach from the parent fragment or the host context when either implements
     * MediaListener; otherwise it is null.
     */
    @JvmField
    var callback: MediaListener? = null
    /**
     * NONE mode does no locking, so two threads reading it for the first time at once could each
     * build an instance; getViewModel casts the value to CoverViewModel.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, ProviderLambda(20,
        this, ComponentGetter(this, 11)
    ))

    @JvmField
    var binding: CoverViewHolder? = null
    /**
     * Read once in onViewCreated as a Boolean; together with the effects config, it decides
     * whether the gallery button is shown.
     */
    private val featureEnabledLazy = lazy(LazyThreadSafetyMode.NONE, BitmapCallback(this, 0))
    /**
     * CoverActionHandler casts this value to ImageLoading to load the cover preview; it is the
     * only synchronized lazy here.
     */
    internal val previewControllerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProviderLambda(21,
        this, BitmapCallback(this, 1)
    ))

    /**
     * Registered at construction, because registerForActivityResult must be called before the
     * fragment is created. Results go to CallbackAdapter mode 0, which copies the picked image
     * into the cache.
     */
    @JvmField
    val pickImageLauncher = registerForActivityResult(
        GetContent(), CallbackAdapter(this, 0) as ActivityResultCallback<Uri?>)
    /**
     * Supplies the thumbsState observer that CoverActionHandler mode 0 registers after each done
     * click.
     */
    val viewModelHolder = lazy(LazyThreadSafetyMode.NONE, BitmapCallback(this, 2))

    /**
     * Added to the activity's back dispatcher in onAttach with this fragment as owner, so the
     * dispatcher removes it when the fragment is destroyed.
     */
    private val backPressedCallback = FragmentBackPressedCallback(this, 4)

    /**
     * Assigned to the thumbnail picker as its action callback in onViewCreated.
     */
    internal val thumbnailPickerCallback = ActionDispatcher(this, 26)

    /**
     * Removes the surface callback from the player, then releases the player through the factory
     * and clears the reference, so setBusy and later calls see no player. Both steps are skipped
     * when the player is already null.
     */
    internal fun releaseSurface() {
        val viewModel = getViewModel()
        val holder = binding!!.surfaceView.holder
        val player = viewModel.player
        if (player != null) player.removeSurfaceCallback(holder)
        val player1 = viewModel.player
        if (player1 != null) viewModel.playerFactory.release(player1)
        viewModel.player = null
    }

    @JvmName("getViewModel")
    internal fun getViewModel(): CoverViewModel {
        return viewModelLazy.value as CoverViewModel
    }

    /**
     * While loading, the wait dialog is shown and done is disabled; both are reversed when loading
     * ends.
     */
    internal fun setLoading(loading: Boolean) {
        val binding = binding!!
        val waitDialog = binding.waitDialog
        binding.doneButton.setEnabled(!loading)
        waitDialog.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment is preferred over the host context as the listener; a missing listener
        // is only logged, and attaching continues.
        if (parentFragment is MediaListener) {
            callback = parentFragment as MediaListener
        } else if (getContext() is MediaListener) {
            callback = getContext() as MediaListener
        } else if (getContext() == null) {
            callback = null
            Log.e(
                CoverImageFragment::class.java.simpleName,
                "Fragment not attached to host",
                null
            )
        } else {
            callback = null
            AssetPathUtils.logWarning(
                "Can not get ",
                MediaListener::class.java.simpleName,
                " callback",
                CoverImageFragment::class.java.simpleName,
                null
            )
        }
        // The back callback is registered on every attach, tied to this fragment as lifecycle
        // owner.
        requireActivity().onBackPressedDispatcher
            .addCallback(this, backPressedCallback)
    }

    /**
     * Each required view ID is looked up in turn, and missingId always holds the last ID tried, so
     * the report below names the first view that was not found. The binding is built and the root
     * returned only when every lookup succeeds.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        var view =
            layoutInflater.inflate(R.layout.fragment_extended_cover_image, viewGroup, false)
        var missingId = R.id.extendedCoverImageCancelButton
        val textView = AppHelpers.findChildViewById(missingId, view) as TextView?
        if (textView != null) {
            missingId = R.id.extendedCoverImageChooseGalleryButton
            val textView2 = AppHelpers.findChildViewById(missingId, view) as TextView?
            if (textView2 != null) {
                missingId = R.id.extendedCoverImageDeleteCoverBackground
                val findChildViewById: View? = AppHelpers.findChildViewById(missingId, view)
                if (findChildViewById != null) {
                    missingId = R.id.extendedCoverImageDeleteCoverButton
                    val textView3 = AppHelpers.findChildViewById(missingId, view) as TextView?
                    if (textView3 != null) {
                        missingId = R.id.extendedCoverImageDescriptionText
                        val textView4 = AppHelpers.findChildViewById(missingId, view) as TextView?
                        if (textView4 != null) {
                            missingId = R.id.extendedCoverImageDoneButton
                            val imageView = AppHelpers.findChildViewById(missingId, view) as TextView?
                            if (imageView != null) {
                                missingId = R.id.extendedCoverImageExternalPhoto
                                val imageView2 = AppHelpers.findChildViewById(missingId, view) as ImageView?
                                if (imageView2 != null) {
                                    // The inflated root is cast to ConstraintLayout and passed to
                                    // the holder at two argument positions.
                                    val constraintLayout = view as ConstraintLayout
                                    missingId = R.id.extendedCoverImageSurfaceView
                                    val surfaceView = AppHelpers.findChildViewById(missingId, view) as SurfaceView?
                                    if (surfaceView != null) {
                                        missingId = R.id.extendedCoverImageThumbnailPicker
                                        val thumbnailPickerView = AppHelpers.findChildViewById(missingId, view) as ThumbnailPickerView?
                                        if (thumbnailPickerView != null) {
                                            missingId = R.id.extendedCoverImageTitleText
                                            val textView5 = AppHelpers.findChildViewById(missingId, view) as TextView?
                                            if (textView5 != null) {
                                                missingId = R.id.extendedCoverImageWaitDialog
                                                val waitDialogView = AppHelpers.findChildViewById(missingId, view) as WaitDialogView?
                                                if (waitDialogView != null) {
                                                    missingId = R.id.extendedCoverSurfaceContainer
                                                    val roundedConstraintLayout =
                                                        AppHelpers.findChildViewById(missingId, view) as RoundedConstraintLayout?
                                                    if (roundedConstraintLayout != null) {
                                                        missingId = R.id.extendedCoverThumbnailPickerDivider
                                                        val findChildViewById2: View? = AppHelpers.findChildViewById(missingId, view)
                                                        if (findChildViewById2 != null) {
                                                            missingId = R.id.extendedCoverTopActionsDivider
                                                            val findChildViewById3: View? = AppHelpers.findChildViewById(missingId, view)
                                                            if (findChildViewById3 != null) {
                                                                binding = CoverViewHolder(
                                                                    constraintLayout,
                                                                    textView,
                                                                    textView2,
                                                                    findChildViewById,
                                                                    textView3,
                                                                    imageView,
                                                                    imageView2,
                                                                    constraintLayout,
                                                                    surfaceView,
                                                                    thumbnailPickerView,
                                                                    waitDialogView
                                                                )
                                                                view = constraintLayout
                                                                return view
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; the missing resource name is reported and no view
        // is returned.
        ErrorReporter.report("Missing required view with ID: " + view!!.resources.getResourceName(missingId))
        return null
    }

    /**
     * Tears down the view model first, then clears the two backgrounds and nulls the binding.
     * Members that use binding!! throw if they are called after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getViewModel().onDestroy()
        val binding = binding
        binding!!.rootLayout.background = null
        binding.doneButton.background = null
        this.binding = null
    }

    /**
     * The surface holder is attached to the view model on every start and the surface is made
     * visible.
     */
    override fun onStart() {
        super.onStart()
        getViewModel().attachSurface(binding!!.surfaceView.getHolder())
        binding!!.surfaceView.setVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val binding1 = binding!!
        val thumbnailPickerView = binding1.thumbnailPicker
        val textView = binding1.chooseGalleryButton
        val deviceChecker = getViewModel().deviceChecker
        // The gallery button shows only when the effects config supports gallery covers and the
        // feature lazy is true. When it is hidden, the thumbnail picker gets a bottom margin
        // instead.
        val galleryEnabled = getViewModel().effectsConfig.supportsGalleryOnCover && featureEnabledLazy.value as Boolean
        // Every click goes through SafeParcelWriter.bind with the device checker. Done uses
        // CoverActionHandler mode 0, while the root, the gallery button and the delete background
        // use CoverClickHandler modes 0, 1 and 2.
        SafeParcelWriter.bind(binding1.doneButton, deviceChecker, CoverActionHandler(binding1, this, 0))
        SafeParcelWriter.bind(binding1.rootLayout, deviceChecker, CoverClickHandler(this, 0))
        textView.visibility = if (galleryEnabled) View.VISIBLE else View.GONE
        SafeParcelWriter.bind(textView, deviceChecker, CoverClickHandler(this, 1))
        SafeParcelWriter.bind(binding1.deleteCoverBackground, deviceChecker, CoverClickHandler(this, 2))
        thumbnailPickerView.actionCallback = thumbnailPickerCallback
        if (!galleryEnabled) {
            AppHelpers.setMargins(
                thumbnailPickerView,
                0,
                0,
                0,
                resources.getDimension(R.dimen.extended_cover_thumbnail_bottom_margin)
                    .toInt(),
                7
            )
        }
        // The view model is initialized from the fragment arguments before its LiveData are
        // observed; requireArguments throws if no arguments were set.
        getViewModel().initialize(requireArguments())
        val binding2 = binding!!
        // Only non-null cover values reach CoverActionHandler mode 1, which redraws the preview
        // and the delete controls.
        MiscUtils.nonNullValues(getViewModel().coverState)
            .observe(getViewLifecycleOwner(), CoverActionHandler(binding2, this, 1))
        // Only non-null thumbnail results reach the audio-package CallbackAdapter bound to the
        // same binding.
        MiscUtils.nonNullValues(getViewModel().thumbsResult)
            .observe(getViewLifecycleOwner(), Observer<Any?>(AudioCallbackAdapter(binding2, 21)::invoke))
        lifecycleScope.launchLambdaWhenCreated(MultiTaskLambda(this, binding2, null, 26))
    }

    /**
     * Hides the surface, releases the player and disables done until onSave or setBusy enables it
     * again.
     */
    override fun onReset() {
        val binding = binding!!
        val surfaceView = binding.surfaceView
        surfaceView.visibility = View.GONE
        releaseSurface()
        binding.doneButton.isEnabled = false
    }

    override fun onSave() {
        binding!!.doneButton.setEnabled(true)
    }

    override fun getTitle(): String {
        return "cover"
    }

    override fun setBusy(busy: Boolean) {
        val binding = binding!!
        val surfaceView = binding.surfaceView
        val thumbnailPickerView = binding.thumbnailPicker
        // Passing the current width and height as both new and old size makes the picker run its
        // size logic again without any change in size.
        thumbnailPickerView.onSizeChanged(
            thumbnailPickerView.getWidth(),
            thumbnailPickerView.getHeight(),
            thumbnailPickerView.getWidth(),
            thumbnailPickerView.getHeight()
        )
        binding.doneButton.isEnabled = true
        // The picker is re-enabled only when no gallery image has set the surface flag, which
        // keeps a gallery cover's picker disabled.
        if (!getViewModel().isSurfaceAttached) {
            thumbnailPickerView.isEnabled = true
        }
        // When busy is true, the view model is torn down before the surface is attached again.
        if (busy) {
            getViewModel().onDestroy()
        }
        // The surface is attached after the optional teardown, so when busy is true it attaches to
        // a view model that onDestroy has just run on.
        getViewModel().attachSurface(surfaceView.holder)
        if (!getViewModel().isSurfaceAttached) {
            // Without a gallery image, the cover is reset to a non-gallery empty Uri, which makes
            // a later done click take the player branch in CoverActionHandler.
            getViewModel().coverState.setValue(CoverData(false, Objects.requireNonNull<Uri>(Uri.EMPTY)))
        }
        // The position restarts at 0; CoverActionHandler stores this value as the cover timestamp
        // if done is clicked before anything updates it.
        getViewModel().positionMs = 0
        surfaceView.visibility = View.VISIBLE
    }

    override fun getEmptyItems(): Sequence<View?>? {
        val binding = binding!!
        // Returns a one-element sequence holding only the holder's layout view.
        return sequenceOf(binding.layout)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Each time the screen becomes visible, the system picker opens for any image type, and
        // its result goes to CallbackAdapter mode 0.
        if (isVisible) pickImageLauncher.launch("image/*")
    }
}
