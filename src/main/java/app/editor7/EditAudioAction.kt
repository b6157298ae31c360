/*
 * A value-type edit action that carries a mute flag, an optional music effect and a list of
 * caption actions. Two actions are equal only when all three fields match, and the hash is built
 * from the same three fields, so equal actions always hash alike.
 */
package app.editor7

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import effects2.TimelineItem

class EditAudioAction(val muted: Boolean, val effect: EditorMusicEffect?, val tracks: List<app.editor.ui.CaptionAction>) : EditAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditAudioAction) return false

        if (muted != other.muted) return false
        if (effect != other.effect) return false
        if (tracks != other.tracks) return false

        return true
    }

    override fun hashCode(): Int {
        var result = muted.hashCode()
        result = 31 * result + (effect?.hashCode() ?: 0)
        result = 31 * result + tracks.hashCode()
        return result
    }

    override fun toString(): String {
        // The text is fixed and never shows the field values, so two unequal actions print the
        // same.
        return "EditAudio"
    }
}
