package camera

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.ui.binding.CameraScreenBinding
import com.fenriro.sdk.core.effects.CheckableArEffect

/**
 * Shows the camera's effects list as CameraFragment.setCameraViewState opens it for [state]: kind 0 the colour
 * filters (CameraViewModel.colorFilters, the items themselves), kind 1 the AR effects by name (arEffectNames, in the
 * order the fragment sorted them: current, favourites, the rest), each name shown as the effect handler's item of
 * that name.
 */
internal class EffectsObservers(
    private val binding: CameraScreenBinding,
    @Suppress("unused") private val state: CameraState,
    private val kind: Int,
) : Observer<List<*>?> {
    override fun onChanged(value: List<*>?) {
        val list = value ?: return
        val items = when (kind) {
            0 -> list.filterIsInstance<CheckableArEffect>()
            else -> {
                val fragment = FragmentManager.findFragment<CameraFragment>(binding.rootView)
                val effects = fragment.viewModel.effectHandler.availableEffects.value.orEmpty()
                    .filterIsInstance<CheckableArEffect>()
                list.mapNotNull { name -> effects.firstOrNull { it.arEffect.name == name } }
            }
        }
        binding.cameraOverlay.updateEffectsList(items, false)
    }
}
