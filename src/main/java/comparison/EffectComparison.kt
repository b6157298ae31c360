package comparison

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * Compares effects before and after an edit.
 */
object EffectComparison {

    /** Whether the edit changed any field of the music effect. */
    @JvmStatic
    fun hasChanged(updated: EditorMusicEffect, original: EditorMusicEffect): Boolean = updated != original
}
