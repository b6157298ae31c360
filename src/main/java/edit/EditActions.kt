package edit

import app.editor3.EffectTypeAction
import app.editor3.ReplaceColorAction
import app.editor3.ReplaceMaskAction
import app.editor3.ReplaceVisualAction

/*
 * The editor view model's names for the effects menu's actions (app.editor3, as EffectMenuBuilder
 * builds them for filters, effects and masks): an apply action opens the picker to add an effect,
 * a replace action opens it on the selected one.
 */
typealias ApplyFilterAction = app.editor3.AddColorAction
typealias ApplyFxAction = app.editor3.AddVisualAction
typealias ApplyMaskAction = app.editor3.AddMaskAction
typealias ReplaceFilterAction = ReplaceColorAction
typealias ReplaceFxAction = ReplaceVisualAction

/** Whether the action replaces the selected effect instead of adding one. */
val EffectTypeAction.isReplace: Boolean
    get() = this is ReplaceColorAction || this is ReplaceVisualAction || this is ReplaceMaskAction
