/*
 * Serves as one two-argument function whose behavior is chosen by type: 0 checks two Boolean
 * arguments and returns Unit, 13 builds a ModuleScreenProvider, and any other value returns the IO
 * dispatcher.
 */
package app.editor

import com.fenriro.sdk.veui.ui.widget.DrawView
import dispatchers.AppDispatchers
import app.stories.ModuleScreenProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceFactory(@JvmField val type: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (type) {
            0 -> {
                p1 as Boolean
                p2 as Boolean
                DrawView.DEFAULT_STATE
                return Unit
            }
            13 -> {
                return createModuleScreenProvider(p1 as Scope, p2 as ParametersHolder)
            }
        }
        // Every type besides 0 and 13 reaches here, so the arguments must be a Scope and
        // ParametersHolder, or the casts throw.
        return provideIoDispatcher(p1 as Scope, p2 as ParametersHolder)
    }

    private fun createModuleScreenProvider(diScope: Scope, diParams: ParametersHolder): ModuleScreenProvider {
        return ModuleScreenProvider(4)
    }

    private fun provideIoDispatcher(diScope: Scope, diParams: ParametersHolder): Any {
        // Touches AppDispatchers so that it is initialized before the IO dispatcher is handed out
        AppDispatchers.default
        return kotlinx.coroutines.Dispatchers.IO
    }
}
