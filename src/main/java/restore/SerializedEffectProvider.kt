package restore

import android.net.Uri
import app.mask.MaskEffect
import com.fenriro.sdk.core.effects.EffectProvider
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect

/**
 * The provider of a saved timed effect that is rebuilt from its own data (EditorFragment's session restore, type 4):
 * a mask, whose uri the saved effect keeps as its additional info (EditorUtils.toSerializableTimedEffect stores a
 * mask's uri there); provide builds a new mask effect over that uri, as the saved-mask provider of the first editor
 * (masks.MaskEffectProvider) does.
 */
class SerializedEffectProvider(private val saved: SerializableTimedEffect, @Suppress("UNUSED_PARAMETER") kind: Int) : EffectProvider {

    override fun provide(): Any = MaskEffect(Uri.parse(saved.additionalInfo))
}
