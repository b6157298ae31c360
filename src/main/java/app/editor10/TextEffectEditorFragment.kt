package app.editor10

import android.os.Bundle
import android.view.View
import app.captions4.ObjectEffectEditorFragment
import app.editor6.EditorV1ViewModel
import app.editor7.ProviderLambda
import editor2.ProviderFunction
import effects3.TextEffect

/**
 * The text editor of the video editor: the text panel of [EditorTextFragment] for one text effect,
 * with the fonts of the editor's shared view model. [effectItem] is the effect being edited, null for
 * a new text.
 */
class TextEffectEditorFragment : EditorTextFragment() {

    companion object {
        /** The font picked when the effect names none. */
        const val DEFAULT_INDEX = 0
    }

    @JvmField
    var effectItem: TextEffect? = null

    /** The activity's EditorV1ViewModel (ProviderLambda 27 over ProviderFunction 3). */
    private val viewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ProviderLambda(27, this, ProviderFunction(this, 3)))

    val viewModel get() = viewModelLazy.value as EditorV1ViewModel

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The font list goes to the adapter; once it is shown, the effect's font is selected.
        ViewCallbackDispatcher(this, 0).invoke(viewModel.fontsRepository.getFonts())
    }

    /**
     * Done (back, which the keyboard's close presses too: EditorTextFragment's back callback, FragmentBackPressedCallback kind 21): the typed
     * text is placed in the object editor under this one (an empty text adds nothing), whose video shows again, and
     * this editor leaves.
     */
    fun done() {
        val editor = parentFragmentManager.findFragmentByTag("ObjEffEditorFragment") as ObjectEffectEditorFragment
        editor.getViewModel().placeText(binding.editText, binding.editText.text.toString(), effectItem)
        editor.setPreviewVisible(true)
        parentFragmentManager.popBackStack()
    }

    /** The soft keyboard is up while the text is edited. */
    override fun onEditingStarted() {
        keyboardVisible = true
    }

    override fun onEditingStopped() {
        keyboardVisible = false
    }
}
