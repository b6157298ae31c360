/*
 * Every label takes the same branch: it asks the TemplatePreviewViewModel's connectivity manager
 * whether the active network has internet capability. When it does, the view model is marked
 * online; otherwise a BeautyEffectLambda block of kind 2, given the view model and the flag, is
 * launched in the view model's scope. The continuation argument is unused and the result is always
 * Unit.
 */
package app.editor6

import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import camera.BeautyEffectLambda
import editor2.TemplatePreviewViewModel

// label 0 resets the editor player, 1 stores the flag under a preference key, otherwise checks connectivity
class NetworkCheckLambda(
    private val label: Int,
    private val target: Any,
    private val flag: Boolean,
) : Function2<Any?, Continuation<*>?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Continuation<*>?): Any? {
        when (label) {
            else -> {
                // target must be a TemplatePreviewViewModel, or this cast throws.
                val vm = target as TemplatePreviewViewModel
                val connectivityManager = vm.connectivity.connectivityManager
                val network = connectivityManager.activeNetwork
                // No active network, or no capabilities for it, counts as offline.
                val hasInternet = network != null && connectivityManager.getNetworkCapabilities(network)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                if (hasInternet) {
                    vm.setOnline(true)
                } else {
                    vm.viewModelScope.launch(
                        block = BeautyEffectLambda(2, vm, flag) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
        }
        return Unit
    }
}
