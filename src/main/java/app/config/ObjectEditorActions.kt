package app.config

import com.circliva.circliva.R
import kotlinx.parcelize.Parcelize

// The text and sticker editor's action buttons, as the blur tools are the blur editor's: a theme icon
// attribute, a label and a category. Category 1 adds an object and is enabled or disabled with the
// editor (ActionAdapter.setAllEnabled); category 2 acts on the selected object and is listed only
// while effects exist, enabled when the selection offers it (EffectsListCallback). EditorActionHandler
// tells them apart by class.

@Parcelize
class AddTextConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_add_text, R.string.text_add, 1)

@Parcelize
class AddStickerConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_add_sticker, R.string.stickers_add, 1)

@Parcelize
class EditTextConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_edit, R.string.text_edit, 2)

@Parcelize
class StyleConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_style, R.string.action_style, 2)

@Parcelize
class DeleteConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_delete, R.string.action_delete, 2)

/**
 * An add action that stays enabled while the editor disables the others: creating captions is not
 * held back by the editable state (EditorActionHandler checks it only for text and stickers).
 */
abstract class ConfigCategory(icon: Int, label: Int, category: Int) : BaseObjectEditorConfig(icon, label, category)

@Parcelize
class CaptionsConfig : ConfigCategory(R.attr.object_editor_icon_captions, R.string.captions_action_add, 1)
