package app.captions4

// EditorObserver's done-event branch (idx other than 0), moved here verbatim: nothing creates it, and it reads
// app.editor3.EditorNavigator, editorstate.EditorDoneEvent and the view model's whisperModelLoader,
// which exist nowhere. EditorObserver keeps the roles that the program creates.
// This file stays out of the build (README, not-compiled.txt).

import app.editor3.EditorNavigator
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.openEffectPicker
import editorstate.EditorDoneEvent
import effects3.TextEffect

private object EditorObserverLibraryRoles {
class EditorObserver(
    private val binding: ObjectEffectEditorFragment,
    private val idx: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val effectClassLazy = binding.effectClassLazy
        (t as ConsumableValue<*>?)?.consume()?.let {
            it as EditorDoneEvent
            // In standalone mode the captions sheet opens instead of navigating away.
            if (binding.standaloneLazy.value) {
                val viewModel: ObjectEffectCreatorViewModel = binding.getViewModel()
                if (viewModel.isCaptionsAvailable()) {
                    viewModel.whisperModelLoader.startLoading(viewModel.viewModelScope)
                }
                binding.showCaptionsSheet()
            } else if (effectClassLazy.value.kotlin != TextEffect::class ||
                !binding.getViewModel().isCaptionsAvailable()
            ) {
                // Reached for non-text effects, or text without captions; text with captions does
                // nothing here.
                val navigator = binding.requireActivity() as? EditorNavigator
                if (navigator != null) {
                    (navigator as VideoCreationActivity).openEffectPicker(effectClassLazy.value.kotlin, null)
                }
            }
        }
    }
}
}
