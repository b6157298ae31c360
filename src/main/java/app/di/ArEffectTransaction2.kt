/*
 * Runs ArEffectTransaction for one ArEffect and int argument inside a transaction on the
 * component's database, with the raw connection wrapped in RoomConnection.
 */
package app.di

import app.util4.CoreUtils
import com.fenriro.sdk.arcloud.data.source.model.ArEffect

suspend fun EffectsRepository.runArEffectTransaction2(input: ArEffect, t: Int) {
    val dao = appComponent
    CoreUtils.withTransaction(
        dao.database,
        { connection -> ArEffectTransaction(dao, input, t).invoke(app.sqlite.RoomConnection(connection)) },
        false,
        true,
    )

    return
}
