/*
 * Describes a transition between the clips identified by left and right, with its availability,
 * its provider and the effect uri.
 */
package app.effects.transition

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

data class TransitionData(
    val left: ParcelUuid,
    val right: ParcelUuid,
    val available: Boolean,
    val provider: TransitionEffectProvider,
    var uri: Uri = Uri.EMPTY
) {
    // The transitions callback sets the chosen effect's uri under this name.
    var effectUri: Uri
        get() = uri
        set(value) { uri = value }

    /**
     * provider is left out of this text.
     */
    override fun toString(): String =
        "TransitionData(left = $left, right = $right, uri = $uri, available = $available)"
}
