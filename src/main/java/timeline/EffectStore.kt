package timeline

import java.util.UUID

/** The effects that EditorSuspendLambda kind 7 searches by uuid and selects again (no creation site shows one). */
interface EffectStore {
    fun effects(visibleOnly: Boolean, type: Int): List<StoredEffect>

    fun applySelection(effect: StoredEffect, notify: Boolean, select: Boolean)

    companion object {
        fun effectsOf(store: EffectStore, visibleOnly: Boolean, type: Int): List<StoredEffect> =
            store.effects(visibleOnly, type)
    }
}

interface StoredEffect {
    val uuid: UUID
}
