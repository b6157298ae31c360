/*
 * Handles clicks in the caption editing sheet, with behavior chosen by action. Action 0 stops
 * editing and closes the sheet. Any other value also applies the texts edited in the sheet's
 * adapter before closing. Each caption with a non-empty edit has its matching caption TextEffect
 * rewritten with the new text and lines, then restyled. The caption list is then replaced with the
 * new texts, and each item keeps its checked flag.
 */
package app.captions2

import android.util.Log
import android.view.View
import app.decoder.EditorUtils
import app.speech.Caption
import checks.EffectChecks
import app.gallery3.CheckableData
import app.util3.AppUtils
import effects3.TextEffect

class CaptionsClickListener2(
    val sheet: CaptionsEditingBottomSheet,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                sheet.getViewModel().stopEditing()
                sheet.dialog?.dismiss()
            }
            else -> {
                sheet.getViewModel().stopEditing()
                val viewModel = sheet.getViewModel()
                val editedTexts = sheet.adapter.editedTexts
                val captions = viewModel.checkableCaptions.value ?: emptyList()
                // Nothing is written when there are no edits or no captions; the sheet still
                // closes.
                if (editedTexts.isNotEmpty() && captions.isNotEmpty()) {
                    val changes = editedTexts.map { (caption, text) -> "${caption.text} -> $text" }
                    Log.d("CaptionsProcessor", "Apply caption changes = \n" + changes.joinToString("\n"))
                    val effects = viewModel.effects.value ?: emptyList()
                    // Each item's data is cast to Caption, which throws if an item holds anything
                    // else.
                    val updatedCaptions = captions.map { item ->
                        val caption = item.data as Caption
                        val editedText = editedTexts[caption]
                        if (!editedText.isNullOrEmpty()) {
                            // The effect must pass EffectChecks.isCaption and share the caption's
                            // uuid. If no effect matches, only the list text changes, not the
                            // effect.
                            val effect = effects.firstOrNull {
                                EffectChecks.isCaption(it) && it.uuid.uuid == caption.uuid
                            } as? TextEffect
                            if (effect != null) {
                                val updatedEffect = effect.copy(
                                    params = effect.params.copy(
                                        text = editedText,
                                        lines = EditorUtils.toLineList(AppUtils.splitLines(editedText)),
                                    ),
                                )
                                // Uses the current caption style, or the model's default when no
                                // style is set yet.
                                val style = viewModel.captionStyle.value ?: viewModel.defaultCaptionStyle()
                                viewModel.updateEffect(viewModel.withCaptionStyle(updatedEffect, style))
                            }
                        } else {
                            Log.d("CaptionsProcessor", "Cannot find new edited caption text")
                        }
                        val checked = item.checked
                        // A null or empty edit keeps the old text; for example, an edit of ""
                        // leaves caption.text unchanged.
                        val newText = if (editedText.isNullOrEmpty()) caption.text else editedText
                        CheckableData(caption.withText(newText), checked)
                    }
                    viewModel.setCaptions(updatedCaptions)
                } else {
                    Log.d("CaptionsProcessor", "Captions have no changes")
                }
                sheet.dialog?.dismiss()
            }
        }
    }
}
