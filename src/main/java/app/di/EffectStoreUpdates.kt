package app.di

import app.util4.CoreUtils
import com.fenriro.sdk.arcloud.data.source.model.ArEffect

/**
 * Writes each effect of the merged list (BackendEffectsRepository's local and network effects) to
 * the AR effect table in one transaction, with the store's insert-or-replace statement
 * (ArEffectTransaction's writing variant), so stored effects of the same id are updated.
 */
suspend fun EffectStore.updateEffects(effects: List<ArEffect>) {
    CoreUtils.withTransaction<Any?>(
        database,
        { connection -> effects.forEach { ArEffectTransaction(this, it, 1).invoke(app.sqlite.RoomConnection(connection)) } },
        false,
        true,
    )
}
