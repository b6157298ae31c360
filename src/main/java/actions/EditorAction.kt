package actions

/** An action of the editor's effect panel under the name that EditorTask kind 4 reads it by: the editor's `common.EditorAction`. */
typealias EditorAction = common.EditorAction
