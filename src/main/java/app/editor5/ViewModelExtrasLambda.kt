/*
 * Resolves lazyOwner, initializing it on first access, and returns its viewModelStore for kinds 0
 * and 2 or its default creation extras for other kinds. The result is CreationExtras.Empty when
 * the owner has no default factory.
 */
package app.editor5

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(
    val lazyOwner: Lazy<ViewModelStoreOwner>,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> lazyOwner.value.viewModelStore
            1 -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            2 -> lazyOwner.value.viewModelStore
            else -> (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
