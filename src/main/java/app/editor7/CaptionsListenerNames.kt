package app.editor7

import app.editor.ui.PlayerStateHelper
import app.editor9.EditorEffectsManager
import app.editor9.TextEffectController
import app.editor9.UndoRedoManager
import app.editor9.UndoRedoPair
import captions.CaptionsStyle
import editor.EditorViewModel
import effects3.TextEffect
import font.TextMireFen
import panels.EditorPanel

// The editor's names that the captions sheet's click listener (CaptionsClickListener) reads through the captions view
// model and the editor: the timeline's captions, the controller that restyles the captions, the undo history, the
// player, the tool panel and the undo state.

/** The caption effects on the timeline. */
internal fun EditorEffectsManager.getCaptionEffects(): List<TextEffect> = captionEffects

/** The editor whose captions the controller restyles. */
internal val TextEffectController.effectsManager: EditorEffectsManager get() = viewModel

/** The style confirmed in the sheet re-renders the captions already on the timeline (updateItems). */
internal fun TextEffectController.updateStyleOnExistingEffects(effects: List<TextEffect>, style: CaptionsStyle) =
    updateItems(ArrayList(effects), style)

/** A caption effect's text settings (its appearance params), which the sheet restores the captions' style from. */
internal val TextEffect.params: TextMireFen get() = appearanceParams

/** The settings' style id, alignment, background switch and font, as the captions' style names them. */
internal val TextMireFen.templateId: Long get() = textStyleId
internal val TextMireFen.alignment: Int get() = alignmentId
internal val TextMireFen.isBackgroundEnabled: Boolean get() = fillBackground
internal val TextMireFen.fontFamily: String get() = fontName

/** The applied caption changes' step goes onto the undo history (pushState), which is then logged, as the controller does. */
internal fun UndoRedoManager.add(change: UndoRedoPair) = pushState(change)
internal fun UndoRedoManager.notifyChanged() = logStacks()

/** The editor's player, which stops before the edited captions are shown in the captions panel. */
internal val EditorFragment.player: PlayerStateHelper? get() = viewModel.player
internal fun PlayerStateHelper.setPlaying(play: Boolean) = togglePlayback(play, false)

/**
 * The editor's tool panel, which open sets as a live value is set: the panel opens as that tool's effects (openPanel); the captions
 * panel, which no tool is named for, is the editor's captions editing state (EditorSettingsSupplier kind 6).
 */
internal val EditorViewModel.editorPanel: EditorPanelTarget
    get() = EditorPanelTarget { if (it == EditorPanel.CAPTIONS) EditorSettingsSupplier(this, 6).invoke() else openPanel(it) }

internal fun interface EditorPanelTarget {
    fun open(panel: EditorPanel)
}

/** The editor's state after the captions changed: its undo and redo state (refreshEffects). */
internal fun EditorViewModel.refreshState() = refreshEffects()
