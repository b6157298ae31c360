/*
 * Handles the two buttons of the captions editing sheet, picked by kind: 0 pauses playback and
 * closes the sheet, and any other value applies the edits and then closes it. Applying reads the
 * adapter's edited texts, keyed by caption, and walks the view model's segment items. Each edited
 * caption's text effect is found by matching the caption id to the effect's uuid, then restyled
 * with the new text or removed when that text is empty. The object editor fragment under the
 * sheet, when present, is kept in step, and the walked list without emptied captions replaces the
 * view model's captions.
 */
package app.editor7

import android.util.Log
import android.view.View
import app.captions4.ObjectEffectEditorFragment
import app.speech.Caption
import app.gallery3.CheckableData

/** The captions sheet's segment items: each caption with whether it is checked. */
private typealias Selectable = CheckableData<Caption>

class CaptionsDialogClickListener(
    private val sheet: CaptionsEditingSheet,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                sheet.captionsViewModel().pause()
                sheet.dialog?.dismiss()
            }
            else -> {
                sheet.captionsViewModel().pause()
                val viewModel = sheet.captionsViewModel()
                val editedCaptions = sheet.captionsAdapter.value.editedTexts
                val captions = viewModel.captionSegmentItems.value ?: emptyList()
                // Nothing is written when either side is empty: with no edits, or no segment items
                // to match them against, the captions stay as they are and only the log line is
                // written.
                if (editedCaptions.isNotEmpty() && captions.isNotEmpty()) {
                    val changes = ArrayList<String>(editedCaptions.size)
                    // Each edit is logged as old text, an arrow, then new text, one per line; for
                    // example "helo -> hello".
                    for ((caption, text) in editedCaptions) {
                        changes.add(caption.text + " -> " + text)
                    }
                    Log.d("CaptionsVM", "Apply caption changes = \n" + changes.joinToString("\n"))
                    val updated = ArrayList<Selectable>()
                    for (item in captions) {
                        val caption = item.data
                        // Captions that were not edited give null here; their items are still
                        // rebuilt below with their old text.
                        val newText = editedCaptions[caption]
                        if (newText != null) {
                            val helper = viewModel.textEffectsHelper
                            // The sheet's current text style, or the default one when none is set,
                            // is applied to every updated effect.
                            val style = viewModel.textStyle.value ?: viewModel.defaultTextStyle()
                            val editor = helper.editor
                            // Only the first text effect whose uuid string equals the caption's id
                            // is touched; when none matches, the editor is left alone.
                            val textEffect = editor.textEffects()
                                .firstOrNull { caption.id == it.uuid.uuid }
                            if (textEffect != null) {
                                // An emptied caption removes its text effect
                                if (newText.length == 0) {
                                    editor.removeEffect(textEffect)
                                } else {
                                    editor.updateEffect(
                                        helper.applyStyle(
                                            textEffect.copy(
                                                appearanceParams = textEffect.appearanceParams.copy(text = newText)
                                            ),
                                            style
                                        ),
                                        false
                                    )
                                }
                                // The object editor under the sheet holds the same captions (their uuids) in its own
                                // list, which its apply hands back: it takes the caption as stored, or lets an emptied one go.
                                (sheet.activity?.supportFragmentManager?.findFragmentByTag("ObjEffEditorFragment") as? ObjectEffectEditorFragment)
                                    ?.getViewModel()?.let { list ->
                                        editor.textEffects().firstOrNull { it.uuid == textEffect.uuid }?.let(list::saveCaption)
                                            ?: list.removeCaption(textEffect)
                                    }
                            }
                        } else {
                            Log.d("CaptionsVM", "Cannot find new edited caption text")
                        }
                        // A caption edited to an empty string is dropped from the list, as its
                        // effect was removed above; every other item keeps its checked state and
                        // takes the new text, or its old text when unedited.
                        val newItem = if (newText != null && newText.length == 0) {
                            null
                        } else {
                            val isSelected = item.checked
                            Selectable(Caption.withText(caption, newText ?: caption.text), isSelected)
                        }
                        if (newItem != null) {
                            updated.add(newItem)
                        }
                    }
                    // The rebuilt list keeps the original item order, with emptied captions gone.
                    viewModel.setCaptions(updated)
                } else {
                    Log.d("CaptionsVM", "Captions have no changes")
                }
                // The sheet closes whether or not any change was applied.
                sheet.dialog?.dismiss()
            }
        }
    }
}
