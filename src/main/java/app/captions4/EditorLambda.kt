/*
 * Runs one of several fixed actions for ObjectEffectEditorFragment, picked by the idx passed at
 * construction, so a single function type can serve as each callback or provider the fragment
 * needs. Indexes 0 to 3 cause side effects and return Unit. Indexes 4 to 7 return values read from
 * the fragment's context or arguments. Any other index builds the ActionAdapter of editor buttons.
 * Index 1 hands applyEffects a fresh instance with index 0, and invoking that instance calls
 * onEffectsApplied.
 */
package app.captions4

import app.config.AddTextConfig as AddAction
import app.config.AddStickerConfig as AddStickerAction
import app.config.CaptionsConfig as AutoCaptionsAction
import app.config.DeleteConfig as DefaultAction
import app.config.BaseObjectEditorConfig as EditorAction
import app.config.EditTextConfig as MediaAction
import app.config.StyleConfig as TextStyleAction
import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import app.editor3.ActionAdapter
import app.editor3.TimelineBaseViewModel
import app.editor9.TimelineEffectEditorActionButton
import app.parcel.base.VideoRangeList
import effects3.StickerEffect
import effects3.TextEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.callback.LicenseController
import org.koin.core.parameter.parametersOf
import errors.Failures

class EditorLambda(
    private val binding: ObjectEffectEditorFragment,
    private val idx: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (idx) {
            0 -> {
                binding.onEffectsApplied()
                Unit
            }
            1 -> {
                val viewModel: ObjectEffectCreatorViewModel = binding.getViewModel()
                val onApplied = EditorLambda(binding, 0)
                // Launching on Dispatchers.IO in viewModelScope keeps applyEffects off the main
                // thread, and the work is cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.applyEffects(onApplied)
                }
                Unit
            }
            2 -> {
                val viewModel: ObjectEffectCreatorViewModel = binding.getViewModel()
                // The model loads only when captions are available, but the captions sheet below
                // opens either way.
                if (viewModel.isCaptionsAvailable()) {
                    viewModel.viewModelScope.launch {
                        viewModel.loadWhisperModel()
                    }
                }
                binding.showCaptionsSheet()
                Unit
            }
            3 -> {
                val viewModel: TimelineBaseViewModel<*> = binding.getViewModel()
                val holder = binding.binding.timelineEffectEditorSurfaceView.holder
                // The surface view's holder goes to setSurface.
                holder.let(viewModel::setSurface)
                Unit
            }
            // These are Koin injection parameters that carry the fragment's context.
            4 -> parametersOf(binding.requireContext())
            5 -> {
                // If EXTRA_VIDEO_RANGES is missing, Failures.illegalArgument is called and null is
                // returned. A value of any other Parcelable type fails the cast.
                val parcelable = binding.requireArguments().getParcelable<Parcelable>("EXTRA_VIDEO_RANGES")
                if (parcelable != null) {
                    parcelable as VideoRangeList
                } else {
                    Failures.illegalArgument("'parcelable' data must be set!")
                    null
                }
            }
            // A missing entry or a value that is not a Class makes this cast throw.
            6 -> binding.requireArguments().getSerializable("EXTRA_EFFECT_TYPE") as Class<*>
            // Defaults to false when the argument is absent.
            7 -> binding.requireArguments().getBoolean("EXTRA_IS_CAPTIONS", false)
            else -> {
                var viewModel: ObjectEffectCreatorViewModel = binding.getViewModel()
                val c: Class<*> = binding.effectClassLazy.value
                val f = viewModel.isCaptionsAvailable()
                val tProvider = viewModel.timeProvider
                val l = LicenseController.getLicense()
                val flag = tProvider.editorConfig

                // Actions offered for the edited effect type
                val buttons = ArrayList<EditorAction>()
                if ((c == TextEffect::class.java) && flag.supportsTextOnVideo) {
                    buttons.add(AddAction())
                }
                // The captions button needs a TextEffect, available captions and a license that
                // allows closed captions.
                if ((c == TextEffect::class.java) && f && l.supportsClosedCaptions) {
                    buttons.add(AutoCaptionsAction())
                }
                val media = tProvider.mediaConfig
                // For stickers the button appears only when the media config key is non-empty.
                if ((c == StickerEffect::class.java) && media.key.isNotEmpty()) {
                    buttons.add(AddStickerAction())
                }

                if (c == TextEffect::class.java) {
                    if (flag.supportsTextStyles) {
                        buttons.add(TextStyleAction())
                    }
                    buttons.add(MediaAction())
                }
                // DefaultAction is always appended last, so the list is never empty. For example,
                // a TextEffect with every flag set gets AddAction, AutoCaptionsAction,
                // TextStyleAction, MediaAction, DefaultAction. Any class other than TextEffect or
                // StickerEffect gets only DefaultAction.
                buttons.add(DefaultAction())
                // Each config is wrapped in a button created with true.
                ActionAdapter(
                    buttons.map { TimelineEffectEditorActionButton(it, true) },
                    EditorActionHandler(binding, 1)
                )
            }
        }
    }
}
