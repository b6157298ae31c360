/*
 * Pairs a timeline item with its start-of-video offset; toString labels it Data.
 */
package app.editor.ui

import effects2.TimelineItem

data class EffectOffset(
    val effect: TimelineItem,
    val offsetFromStartOfVideo: Long
) {
    override fun toString(): String =
        "Data(effect=$effect, offsetFromStartOfVideo=$offsetFromStartOfVideo)"
}
