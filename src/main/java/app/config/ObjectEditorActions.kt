package app.config

import com.circliva.circliva.R
import kotlinx.parcelize.Parcelize

/*
 * The text and sticker editor's action buttons (ObjectEffectEditorFragment's ActionAdapter; clicks
 * go to captions4.EditorActionHandler kind 1). Each is a theme icon, a title and the adapter's
 * category: 1 the add actions, which setAllEnabled switches together; 2 the actions on the selected
 * effect, enabled while EffectsListCallback lists them (matched by class, so each is its own class);
 * 3 (ConfigCategory) always enabled.
 */

/** An action that stays enabled whatever the editor's state: the adapter and its holder skip it. */
abstract class ConfigCategory(icon: Int, title: Int) : BaseObjectEditorConfig(icon, title, 3)

@Parcelize
class AddTextConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_add_text, R.string.text_add, 1)

@Parcelize
class AddStickerConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_add_sticker, R.string.stickers_add, 1)

/** Auto captions: opens the captions sheet. */
@Parcelize
class CaptionsConfig : ConfigCategory(R.attr.object_editor_icon_captions, R.string.captions_action_add)

@Parcelize
class StyleConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_style, R.string.action_style, 2)

@Parcelize
class EditTextConfig : BaseObjectEditorConfig(R.attr.object_editor_icon_edit, R.string.text_edit, 2)

@Parcelize
class DeleteConfig : BaseObjectEditorConfig(R.attr.blur_editor_icon_delete, R.string.action_delete, 2)
