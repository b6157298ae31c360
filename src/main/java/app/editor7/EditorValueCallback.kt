package app.editor7

import androidx.core.view.isVisible
import androidx.lifecycle.Observer

/**
 * The editor fragment's merged callback: its top bar's click listeners, the observers of its view model's values and
 * the gallery's and the pipette's result functions, [kind] telling them apart as EditorFragment creates them.
 * Where EditorActionHandler (the editor's handler under its own numbering) does the same thing, the kind hands on to
 * that handler's kind; the others do what the fragment's and the view model's members show.
 */
class EditorValueCallback(
    val fragment: EditorFragment,
    val kind: Int
) : (Any?) -> Any?, Observer<Any?> {

    // The handler of the same meaning, made once: the position and playlist observers run often.
    private val handler by lazy { EditorActionHandler(fragment, handlerKind(kind)) }

    override fun onChanged(value: Any?) {
        invoke(value)
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The close button leaves the editor as the system back does (the toolbar's back icon does the same).
            1 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()

            // The done button exports: the view model prepares the export as no preview, and the callback's final
            // mode hands the draft to the activity. Refused while captions are being made, as the preview is.
            2 -> fragment.runIfCaptionsIdle {
                fragment.viewModel.prepareExport(false, VideoEditorCallbacks(fragment, 5))
            }

            // The volume button opens the video's volume sheet.
            5 -> fragment.showVolumeSheet(true)

            // Whether an undo and a redo step is there: the buttons are enabled by it.
            12 -> fragment.binding.undoButton.isEnabled = p1 as Boolean
            13 -> fragment.binding.redoButton.isEnabled = p1 as Boolean

            // The speed list: the selected clip's tools (split, speed, volume, crop, rotate, delete), shown while a clip
            // is selected.
            21 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any>?
                fragment.speedAdapter?.submitList(effects)
                fragment.binding.speedList.isVisible = fragment.viewModel.getSelectedVideo() != null
            }

            else -> return handler.invoke(p1)
        }
        return Unit
    }

    companion object {
        /**
         * The EditorActionHandler kind that does what the fragment's [kind] asks. Under the same numbers: the
         * gallery's result (0), the editor's messages (6), the selected timeline item (7), play/pause (11), the
         * selected clip's range (16), the stickers panel's list (18, its overlayAdapter), the pipette's color (20),
         * the effects sheet (22), undo/redo availability (23), the play icon (24), the playlist (25), the position
         * (26), the preview's viewport (27), the timeline's activation (28) and the duration (29, the handler's last
         * branch). Undo (3) is its 4, redo (4) its 5, the music panel's list (15) its 13, the blur panel's (19) its 9
         * (pixelationAdapter). Kinds 8, 9 (the ratio and resolution states), 14 (volume updates) and 17 (text updates),
         * whose values nothing shows a body for, hand on under the same numbers as the others (the transitions list,
         * the blur list, the tools bar and the effects list). Kind 10 (the quality state) would be the handler's text
         * style, which reads the controls' second value as a lazy one and so stays in the listed original: it takes
         * the handler's last branch, and the view model never posts a quality state.
         */
        fun handlerKind(kind: Int): Int = when (kind) {
            3 -> 4
            4 -> 5
            15 -> 13
            19 -> 9
            else -> kind
        }
    }
}
