package app.editor

/** A view that EditorSuspendLambda kind 0 redraws (no creation site shows one; named for that kind). */
interface RefreshableView {
    fun invalidate()
}
