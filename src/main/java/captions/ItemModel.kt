package captions

import app.speech.CaptionsLanguage

/**
 * One entry of the captions language list: the language and whether it is the selected one.
 */
data class ItemModel(val language: CaptionsLanguage, val isSelected: Boolean)
