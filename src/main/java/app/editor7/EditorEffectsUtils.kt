package app.editor7

import app.decoder.EditorUtils
import app.editor9.EditorEffects
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import effects2.TimelineItem

/**
 * The effect helpers that EditorFragment calls as `Effects` (the effects' stacks class, effects2.Effects, holds no such
 * members): the null check of a text effect before it is stored again (EditorUtils.requireValid) and the number of
 * timeline rows that the restored effects take, the highest row plus one, speed and add-audio items aside
 * (EditorUtils.findMaxTimelineIndex, as the effects manager counts its tracks).
 */
object EditorEffectsUtils {
    fun validate(effect: Any?) = EditorUtils.requireValid(effect)

    fun countTimelines(effects: List<TimelineItem>): Int = EditorUtils.findMaxTimelineIndex(effects)

    /**
     * The session's saved music tracks as the editor's music effects (the fragment's saved effects, which the effects
     * manager's musicEffects take and the heavy-effects load gives their sound waves), each with the equalizer whose
     * filter graph it saved: EditorUtils' conversion, as the AI clipping screen restores its track (MusicEffectMapper).
     */
    fun mapSaved(musics: List<SerializableMusicEffect>, providers: EditorEffects): List<EditorMusicEffect> =
        EditorUtils.toSerializableMusicEffects(musics, providers)
}
