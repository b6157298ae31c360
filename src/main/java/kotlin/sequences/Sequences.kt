/*
 * Single-call wrappers over standard sequence operations for filtering views, chaining regex
 * matches, joining, appending and sorting.
 */
@file:JvmName("SequencesShrunk")
@file:Suppress("NOTHING_TO_INLINE")
package kotlin.sequences

import app.editor.MultiComparator

import app.camera.RecordingProgressView

import android.view.View

import kotlin.text.MatchResult

inline fun Sequence<View>.q(): Sequence<RecordingProgressView> {
    return filterIsInstance<RecordingProgressView>()
}

fun r(seed: MatchResult?, nextFunction: (MatchResult) -> MatchResult?): Sequence<MatchResult> {
    // A null seed yields an empty sequence, and iteration ends when nextFunction returns null.
    return generateSequence(seed, nextFunction)
}

fun Sequence<*>.s(separator: String): String {
    return joinToString(separator = separator)
}

fun <T> Sequence<T>.t(elements: List<T>): Sequence<T> {
    return plus(elements)
}

inline fun Sequence<View>.u(comparator: MultiComparator): Sequence<*> {
    // Sorting buffers every element when the sequence is first iterated.
    return sortedWith(comparator)
}
