/*
 * Chooses between two transactions on the component's database by t. For 0 it runs the
 * ValueLambda(29) block, discards its result and returns Unit. Any other t runs ServiceModules(0)
 * and wraps its result in EffectSuccess. Any Exception from that second branch is logged as a
 * warning and returned as an ErrorResult.
 */
package app.di

import android.util.Log
import app.result.EffectSuccess
import app.result.ErrorResult
import app.util4.CoreUtils

suspend fun EffectsRepository.runEffectsFetchAction(t: Int): Any {
    return when (t) {
        0 -> {
            CoreUtils.withTransaction<Any?>(
                appComponent.database,
                app.time.ValueLambda(29),
                false,
                true,
            )
            Unit
        }

        else -> {
            try {
                EffectSuccess(
                    CoreUtils.withTransaction<Any?>(
                        appComponent.database,
                        ServiceModules(0),
                        true,
                        false,
                    )
                )
            } catch (e: Exception) {
                Log.w("EffectsLocalDataSource", e)
                ErrorResult(e)
            }
        }
    }
}
