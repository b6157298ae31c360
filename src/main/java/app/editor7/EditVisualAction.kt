/*
 * Describes an edit of one timeline item, with a flag for replacing it, as a value. Two actions
 * are equal when caption and replace both match, and hashCode and toString are built from the same
 * two fields.
 */
package app.editor7

import app.decoder.EditorUtils
import effects2.TimelineItem

class EditVisualAction(
    val caption: TimelineItem?,
    val replace: Boolean,
) : EditAction() {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is EditVisualAction) {
            false
        } else {
            this.caption == other.caption && this.replace == other.replace
        }
    }

    override fun hashCode(): Int {
        return 31 * (caption?.hashCode() ?: 0) + replace.hashCode()
    }

    override fun toString(): String {
        val effectDescription = caption?.let { EditorUtils.describeEffect(it) }
        return "EditVisual(replace=$replace, $effectDescription)"
    }
}
