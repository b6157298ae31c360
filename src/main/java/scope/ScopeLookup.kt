package scope

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The parameters that a singleton definition hands to a definition it resolves from its own [scope].
 * A singleton has no fragment or view of its own, so the source it passes (the image loader's first
 * parameter, kind 1) is the application context.
 */
class ScopeLookup(private val scope: Scope, val kind: Int) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = ParametersHolder(mutableListOf(scope.androidContext()))
}
