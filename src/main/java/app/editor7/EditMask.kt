/*
 * Carries an optional timeline item and a replace flag. toString shows the flag and the item's
 * EditorUtils description, or null without an item.
 */
package app.editor7

import app.decoder.EditorUtils
import effects2.TimelineItem

public data class EditMask(public val color: TimelineItem?, public val replace: Boolean) : EditAction() {
    public override fun toString(): String {
        val description = if (this.color == null) null else EditorUtils.describeEffect(this.color)
        return "EditMask(replace=${replace}, ${description})"
    }
}
