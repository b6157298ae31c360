package viewbinding

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding as a property (the role of the view-binding property delegate): bound
 * from the fragment's view on first read, and dropped, after onViewDestroyed, once that view is
 * destroyed (posted, as the delegate libraries do, so that the fragment's own onDestroy, which
 * follows at once, still reads it), so the next view gets a new binding.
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
    private var boundView: View? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // The binding of a destroyed view serves until it is dropped, unless a new view is already there.
        binding?.let { if (thisRef.view == null || thisRef.view === boundView) return it }
        val viewLifecycle = thisRef.viewLifecycleOwner.lifecycle
        val view = thisRef.requireView()
        val created = bind(view)
        binding = created
        boundView = view
        viewLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                Handler(Looper.getMainLooper()).post {
                    if (binding === created) {
                        onViewDestroyed(created)
                        binding = null
                    }
                }
            }
        })
        return created
    }
}
