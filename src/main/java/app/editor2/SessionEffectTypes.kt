package app.editor2

import android.support.v4.media.session.b_2
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect

/**
 * The stored timed effects of one type, in their order (b_2.effectsOfType): EditorSessionProvider compares a draft's
 * effects type by type, by the type each effect was saved with (SerializableTimedEffect.type, which
 * EditorV1ViewModel.restoreTimedEffect reads back: 1 visual, 3 time, 4 mask, 8 transition).
 */
internal fun b_2.Companion.effectsOfType(type: Int, effects: List<SerializableTimedEffect>): List<SerializableTimedEffect> =
    effects.filter { it.type == type }
