package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding as a property (the role of the view-binding property delegate): bound
 * from the fragment's view on first read, and dropped, after onViewDestroyed, when that view is
 * destroyed, so the next view gets a new binding.
 */
fun <T> Fragment.viewBinding(bind: (View) -> T, onViewDestroyed: (T) -> Unit = {}): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingProperty(bind, onViewDestroyed)

/** The callback that does nothing when the binding's view is destroyed. */
object EmptyViewBindingCallback : (Any?) -> Unit {
    override fun invoke(binding: Any?) {
    }
}

class FragmentViewBindingProperty<T>(
    private val bind: (View) -> T,
    private val onViewDestroyed: (T) -> Unit
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val viewLifecycle = thisRef.viewLifecycleOwner.lifecycle
        val created = bind(thisRef.requireView())
        binding = created
        viewLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding?.let(onViewDestroyed)
                binding = null
            }
        })
        return created
    }
}
