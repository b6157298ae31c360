@file:JvmName("SequencesShrunk")
package kotlin.sequences

import app.editor.MultiComparator

import app.camera.RecordingProgressView

import kotlin.text.c_2

import view.ChildSequence

fun ChildSequence.q(): Sequence<RecordingProgressView> {
    return filterIsInstance<RecordingProgressView>()
}

fun r(seed: c_2?, nextFunction: (c_2) -> c_2?): Sequence<c_2> {
    // A null seed gives an empty sequence, and a null result ends it.
    return generateSequence(seed, nextFunction)
}

fun Sequence<*>.s(separator: String): String {
    return joinToString(separator = separator)
}

fun <T> Sequence<T>.t(elements: List<T>): Sequence<T> {
    return plus(elements)
}

fun ChildSequence.u(comparator: MultiComparator): Sequence<*> {
    // Reads every element before yielding the first.
    return sortedWith(comparator)
}
