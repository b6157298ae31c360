package functions

/** EditorSuspendLambda kind 1's file mapper: CallbackAdapter, as app.editor.EditorTask imports it. */
typealias BoundFunction = app.audio.encode.CallbackAdapter
