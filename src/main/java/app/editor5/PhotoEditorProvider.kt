/*
 * Produces values for the photo editor fragment on demand, one per caseIndex. These include
 * argument lookups with defaults, list adapters wired to EditorUiUpdater cases, a view model
 * factory, a fade animator, and several actions that return Unit. Each adapter case is tied to the
 * updater case that handles its taps, so those case numbers must stay in step with
 * EditorUiUpdater.
 */
package app.editor5

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import app.editor.ui2.ActionButtonAdapter
import app.editor.ui2.ActionEffectTypeAdapter
import app.editor.ui2.EffectListAdapter
import app.editor.ui2.EffectsAdapter
import app.mirefen.ImageInfo
import app.crypto.legacy.ErrorReporter as ErrorUtils
import app.ui.helpers.GlideRequestHolder
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.circliva.circliva.R

class PhotoEditorProvider(
    val fragment: PhotoEditorFragment,
    val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            // Returns a new empty Bundle when there are no arguments or the key is missing.
            0 -> fragment.arguments?.getBundle("EXTRAS_BUNDLE") ?: Bundle()
            // Each effects adapter sends taps to the updater case for its own items flow: 15
            // filters, 18 eyes, 21 lips, 24 looks and 26 extra effects. Cases 18 and 19 below use
            // 23 for overlays and 16 for backdrops.
            1 -> EffectsAdapter(null, EditorUiUpdater(fragment, 15))
            // Only the eyes adapter gets the circle border drawable. The others pass null.
            2 -> EffectsAdapter(
                R.drawable.bg_thumbnail_border_circle,
                EditorUiUpdater(fragment, 18)
            )
            3 -> EffectsAdapter(null, EditorUiUpdater(fragment, 21))
            4 -> EffectsAdapter(null, EditorUiUpdater(fragment, 24))
            5 -> EffectsAdapter(null, EditorUiUpdater(fragment, 26))
            6 -> ActionEffectTypeAdapter(EditorUiUpdater(fragment, 22))
            7 -> GlideRequestHolder(fragment)
            // Builds a fade of the title from opaque to transparent over 800 ms after a 500 ms
            // delay. The animator is only created here and is not started.
            8 -> ObjectAnimator.ofFloat(
                fragment.binding.titleText,
                "alpha",
                1f,
                0f
            ).apply {
                duration = 800
                startDelay = 500
            }
            9 -> {
                // A missing value is reported through reportError and yields null. A present value
                // of the wrong type fails the cast instead.
                val parcelable = fragment.requireArguments().getParcelable<Parcelable>("EXTRA_PHOTO_EDITOR")
                if (parcelable != null) {
                    parcelable as ImageInfo
                } else {
                    ErrorUtils.reportError("'parcelable' data must be set!")
                    null
                }
            }
            10 -> {
                val parcelable = fragment.requireArguments().getParcelable<Parcelable>("EXTRA_EXPORT_DIR")
                if (parcelable != null) {
                    parcelable as Uri
                } else {
                    ErrorUtils.reportError("'parcelable' data must be set!")
                    null
                }
            }
            // The defaults 1200 and 80 apply both when the key is absent and when the fragment has
            // no arguments at all.
            11 -> fragment.arguments?.getInt("EXTRA_MAX_IMAGE_PREVIEW_SIZE", 1200) ?: 1200
            12 -> fragment.arguments?.getInt("EXTRA_EXPORT_QUALITY", 80) ?: 80
            // The restored-from-state flag is taken only from a PhotoCreationActivity host. Any
            // other activity gives false.
            13 -> PlayerViewModelFactory(
                fragment.requireActivity().application,
                fragment.deviceProfile,
                (fragment.requireActivity() as? PhotoCreationActivity)?.restoredFromState ?: false
            )
            // Pairs each view model items source with the adapter that shows it. The looks items
            // go to hairAdapter and the extra effect items to textureAdapter.
            14 -> listOf(
                fragment.getViewModel().overlayItems to fragment.overlaysAdapter,
                fragment.getViewModel().backdropItems to fragment.backdropsAdapter,
                fragment.getViewModel().filterItems to fragment.filtersAdapter,
                fragment.getViewModel().eyesItems to fragment.eyesAdapter,
                fragment.getViewModel().lipsItems to fragment.lipsAdapter,
                fragment.getViewModel().looksItems to fragment.hairAdapter,
                fragment.getViewModel().extraEffectItems to fragment.textureAdapter
            )
            // A tapped tool's item hands its tool to case 20.
            15 -> ActionButtonAdapter(
                fragment.requireContext(),
                onClick = EditorUiUpdater(fragment, 19),
                onSelect = { item -> EditorUiUpdater(fragment, 20).invoke(item.data) }
            )
            // Both effect list adapters select effects through cases 17 and 25, which act only
            // before initialization.
            16 -> EffectListAdapter(fragment.requireContext(), EditorUiUpdater(fragment, 17))
            17 -> EffectListAdapter(fragment.requireContext(), EditorUiUpdater(fragment, 25))
            18 -> EffectsAdapter(null, EditorUiUpdater(fragment, 23))
            19 -> EffectsAdapter(null, EditorUiUpdater(fragment, 16))
            20 -> {
                fragment.releaseMedia()
                Unit
            }
            21 -> {
                // Closes the surface output if one exists and removes the back-press callback
                // before the back press is handed to the activity.
                fragment.surfaceOutput?.close()
                fragment.backPressCallback.remove()
                fragment.activity?.onBackPressed()
                Unit
            }
            else -> {
                // If the text editor is open, adds the text being edited back with true. The
                // editor is then marked closed either way.
                if (fragment.getViewModel().textEditorOpened.value == true) {
                    val viewModel = fragment.getViewModel()
                    val textEffect = viewModel.editingText
                    if (textEffect != null) {
                        viewModel.addTextEffect(textEffect, true)
                    }
                }
                fragment.getViewModel().textEditorOpened.value = false
                Unit
            }
        }
    }
}
