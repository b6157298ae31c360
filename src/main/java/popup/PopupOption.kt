package popup

import app.editor.ui.PopupResourceItem

/**
 * One row of the editor's add popup: the icon and the title that the row shows. It is the first
 * commit's app.editor.ui.PopupResourceItem (icon, text), which AudioMenuAction and the pixelation
 * panel hand to the same popup; ActionDispatcher.createPopup reads it by the names below.
 */
typealias PopupOption = PopupResourceItem

/** The row's icon: PopupResourceItem.icon. */
val PopupResourceItem.iconRes: Int get() = icon

/** The row's title: PopupResourceItem.text. */
val PopupResourceItem.titleRes: Int get() = text
