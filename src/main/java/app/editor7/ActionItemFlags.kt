package app.editor7

import app.editor.ui.CaptionSelectAction
import app.editor.ui.CaptionStyleAction
import app.editor.ui.LockableTimeAction

/*
 * Whether an action-list item that keeps its own flag can be used (its isLocked reads the flag, which
 * starts false): EditorObserver enables the clip tools' split and delete and the caption style entry
 * through it.
 */
var CaptionSelectAction.isEnabled: Boolean
    get() = locked
    set(value) { locked = value }

var LockableTimeAction.isEnabled: Boolean
    get() = locked
    set(value) { locked = value }

var CaptionStyleAction.isEnabled: Boolean
    get() = locked
    set(value) { locked = value }
