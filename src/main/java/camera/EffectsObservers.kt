package camera

import androidx.lifecycle.Observer
import app.ui.binding.CameraScreenBinding
import com.fenriro.sdk.core.effects.CheckableArEffect

/**
 * Shows the camera's effects list as CameraFragment.setCameraViewState opens it for [state]: kind 0 the colour
 * filters (CameraViewModel.colorFilters), kind 1 the AR effects (arEffectNames, which SwitchedCallback kind 27 fills with the
 * effect handler's items in the order the fragment sorted their names: current, favourites, the rest).
 */
internal class EffectsObservers(
    private val binding: CameraScreenBinding,
    @Suppress("unused") private val state: CameraState,
    @Suppress("unused") private val kind: Int,
) : Observer<List<*>?> {
    override fun onChanged(value: List<*>?) {
        val list = value ?: return
        binding.cameraOverlay.updateEffectsList(list.filterIsInstance<CheckableArEffect>(), false)
    }
}
