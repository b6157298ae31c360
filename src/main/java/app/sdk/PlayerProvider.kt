package app.sdk

import app.effects.FarResourceManager
import app.player2.EffectPlayerHost

/**
 * The photo editor's utility manager and effect player, shared by every photo editor view model:
 * each is made once under lock and released when a master-mode PhotoCreationActivity ends.
 */
object PlayerProvider {
    @JvmField
    val lock = Any()

    @JvmField
    var utilityManager: FarResourceManager? = null

    @JvmField
    var player: EffectPlayerHost? = null
}
