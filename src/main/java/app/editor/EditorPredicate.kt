package app.editor

import java.io.File

/**
 * The file test of EditorSuspendLambda kind 1 as a Boolean predicate: the [LambdaDispatcher] body of the same
 * kind (kind 5 picks the audio files, as LocalGarneRex's file scan uses it).
 */
class EditorPredicate(private val kind: Int) : (File) -> Boolean {
    override fun invoke(file: File): Boolean = LambdaDispatcher(kind).invoke(file) == true
}
