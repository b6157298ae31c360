package mappers

import alvezo.PrireNixManager
import app.decoder.EditorUtils
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * The saved music effects turned back into the editor's (the AI clipping screen's session restore, PrireNixFragment):
 * EditorUtils' conversion from the serializable form, which finds each one's equalizer among the editor's effects.
 */
object MusicEffectMapper {
    fun toEditorMusicEffects(effects: List<SerializableMusicEffect>, providers: PrireNixManager.EffectProviders): List<EditorMusicEffect> =
        EditorUtils.toSerializableMusicEffects(effects, providers.editorEffects)
}
