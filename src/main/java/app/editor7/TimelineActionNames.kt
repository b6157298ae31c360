package app.editor7

import app.editor9.Snapshot
import editor.EditorViewModel

// The names under which the editor's Java undo/redo entries build the timeline's undo and redo steps; each is
// TimelineActionHandler of the same kind, whose kinds already do those steps.

/**
 * The board's undo and redo entries (EditorEffectCallback): 4 applies the snapshot's redo caption effects (the
 * moved text effects) and 5 its undo caption effects (the originals), as TimelineActionHandler 4 and 5 do; 6 undoes
 * and 7 redoes an edited effect (undoEffect the selected one, redoEffect the updated one), as its kinds 6 and 7 do.
 */
class EditorSnapshotAction(viewModel: EditorViewModel, kind: Int) :
    (Snapshot) -> Any? by TimelineActionHandler(viewModel, kind)

/**
 * The draw sheet's undo (27) and redo (28) of an added drawing (DrawToolClickListener): TimelineActionHandler 27 and
 * 28, which undo the edit and reset the view state, and redo it and put the editor back in its draw state
 * (EditorSettingsSupplier 7, the default, and 2: AddDraw).
 */
class ViewModelLambda(viewModel: EditorViewModel, kind: Int) :
    (Snapshot) -> Any? by TimelineActionHandler(viewModel, kind)
