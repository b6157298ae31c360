package trimmer

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

/**
 * Detaches [observer] and runs [fallbackAction] if the observer has not fired yet.
 */
class ObserverRemovalTask(
    val handled: Ref.BooleanRef,
    val source: MutableLiveData<Long>,
    val observer: OneShotObserver,
    val fallbackAction: () -> Unit,
) : Runnable {
    override fun run() {
        if (!handled.element) {
            source.removeObserver(observer)
            fallbackAction()
        }
    }
}
