package viewbinding

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * The fragment's view binding as a property, the fragment passed first: bind makes the binding from
 * the fragment (as delegates.BindingFunction and app.camera.reset.BindingFactory take it), and
 * onViewDestroyed gets it when the fragment's view goes.
 */
object BindingDelegates {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> forFragment(fragment: Fragment, bind: (Any?) -> Any?, onViewDestroyed: Any): ReadOnlyProperty<Fragment, T> =
        FragmentViewBindingProperty({ bind(fragment) as T }, { binding -> (onViewDestroyed as (Any?) -> Any?)(binding) })
}
