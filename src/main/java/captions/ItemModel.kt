package captions

import app.speech.CaptionsLanguage

/**
 * One entry of the captions language list: the language and whether it is the selected one.
 */
data class ItemModel(val language: CaptionsLanguage, val isSelected: Boolean) {
    companion object {
        /** The same entry, selected or not (the language list marks only the picked language). */
        @JvmStatic
        fun withSelected(item: ItemModel, selected: Boolean) = item.copy(isSelected = selected)
    }
}
