/*
 * Holds the context, effects directory, bitmap loader and settings used for effect playback, plus
 * an optional player that release tears down. isEffectAvailable gates only the effect named
 * BeautyBGEffects, on license support and on files existing under effectsDir; every other name is
 * reported available.
 */
package app.handlers

import android.content.Context
import android.util.Log
import app.audio2.Releasable
import app.callback.LicenseController
import app.effects7.BaseActions
import app.effects7.BitmapLoader
import app.settings.ContextStore
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import java.io.File

class EffectPlayerActionData(
    val context: Context,
    private val effectsDir: String,
    val effectSource: BitmapLoader,
    val settings: ContextStore,
) : Releasable {
    /**
     * Assigned from outside; release releases it when it implements Releasable and then clears it.
     */
    var player: BaseActions? = null
    fun isEffectAvailable(effect: ArEffect): Boolean {

        // Matching is on the exact name string.
        return when (effect.name) {
            "BeautyBGEffects" -> {
                val beautyDir = File(effectsDir, "BeautyBGEffects")
                when {
                    // The license check comes first, so the directory is not examined when
                    // background separation is unsupported.
                    !LicenseController.getLicense().supportsBgSeparation -> {
                        Log.w(
                                TAG,
                                "!!! GREEN SCREEN FEATURE IS NOT AVAILABLE: background separation is not supported"
                        )
                        false
                    }
                    // listFiles returns null for a non-directory or an I/O error; that is treated
                    // as an empty listing, so the effect counts as missing.
                    !beautyDir.exists() || (beautyDir.listFiles()?: arrayOf<File>()).isEmpty() -> {
                        Log.w(
                                TAG,
                                "!!! GREEN SCREEN OR WEATHERMAN FEATURE IS NOT AVAILABLE: effect is not found"
                        )
                        false
                    }
                    else -> true
                }
            }
            else -> {
                true
            }
        }
    }

    /**
     * A second call does nothing, since player is already null.
     */
    override fun release() {
        (player as? Releasable)?.release()
        player = null
    }

    companion object {
        private const val TAG = "EffectPlayerActionData"
    }
}
