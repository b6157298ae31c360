package app.editor7

import app.utils.CommonUtils as ContextUtils

/**
 * The editor fragment's own listener lambdas, [kind] telling them apart as EditorFragment creates them: the view
 * model's keyboard request (0: the text input takes the keyboard, as a resumed text edit does), the accepted
 * "create new captions" confirmation (3: captions are requested again, the running caption work cancelled first)
 * and the text input's keyboard closing (4: the text edit ends, as its done step does).
 */
class EditorAction(
    private val fragment: EditorFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val input = fragment.binding.textInput
                com.bumptech.glide.CommonHelpers.showKeyboard(input, ContextUtils.inputMethodManager(input.context))
            }
            1 -> fragment.bottomControls?.setIconState(true, true)
            3 -> fragment.requestCaptions(true)
            4 -> fragment.onTextEditingDone()
            else -> throw IllegalStateException("No editor action of kind $kind")
        }
    }
}
