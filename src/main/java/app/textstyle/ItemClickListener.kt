package app.textstyle

import app.editor7.EditorFragment
import app.gallery3.CheckableData
import app.text2.TextStyleType
import feature.TextStyleItem

/**
 * A tap on a row of [sheet]'s lists, which EditorItemAdapter hands the row's CheckableData; [kind] 0, a style category's
 * tab (styleAdapter, the text tools' styleTypes): the editor that opened the sheet (the one Callback, EditorFragment)
 * marks it and shows its presets (TextEffectRepository.selectStyleType); 1, a preset (fontAdapter, the tools'
 * presetOptions): the opener is told of the style picked.
 */
class ItemClickListener(private val sheet: TextStyleBottomSheet, private val kind: Int) : (Any) -> Unit {
    override fun invoke(item: Any) {
        val data = (item as CheckableData<*>).data
        if (kind == 0) {
            val editor = sheet.callback as? EditorFragment ?: return
            editor.viewModel.effectsManager.textController.selectStyleType(data as TextStyleType)
        } else {
            sheet.callback?.onTextStyleSelected(data as TextStyleItem)
        }
    }
}
