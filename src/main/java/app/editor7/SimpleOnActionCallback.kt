package app.editor7

import android.util.Size
import app.editor.ObjectEffectController
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects3.ObjectEffect

/**
 * The preview board's action callback (VideoPreviewFragment): a tap that hits no effect (the board's
 * onObjectRemoved(null)) runs [onTap]. The preview's board has its gestures off; the effect that the board last
 * reports is held in [effect], and the surface size it places effects in is the held [size], empty at start.
 */
class SimpleOnActionCallback(private val onTap: () -> Unit) : ObjectEffectController {
    var effect: ObjectEffect? = null
    var size = Size(0, 0)

    override fun updateCoordinates(effect: ObjectEffect?, params: ObjectEffectCoordinatesParams?) {
        this.effect = effect
    }

    override fun applyCoordinates(effect: ObjectEffect?, params: ObjectEffectCoordinatesParams?, flag: Boolean) {
        this.effect = effect
    }

    override fun onObjectRemoved(effect: ObjectEffect?) {
        this.effect = null
        if (effect == null) onTap()
    }

    override fun onObjectSelected(effect: ObjectEffect?) {
        this.effect = effect
    }

    override fun onObjectAdded(effect: ObjectEffect?) {
        this.effect = effect
    }

    override fun getSurfaceSize(): Size = size
}
