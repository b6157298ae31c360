package trimmer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

/**
 * Detaches itself and runs [onAbsent] once the observed value differs from [oldValue].
 */
class OneShotObserver(
    val oldValue: Any?,
    val handled: Ref.BooleanRef,
    val source: MutableLiveData<Long>,
    val onAbsent: () -> Unit,
) : Observer<Long> {
    override fun onChanged(value: Long) {
        if (value != oldValue) {
            handled.element = true
            source.removeObserver(this)
            onAbsent()
        }
    }
}
