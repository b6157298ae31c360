/*
 * Stores a value from an observed source into one of two shared references, then re-runs effect
 * selection with both references. Kind 0 expects a ConsumableValue; any other kind expects a list,
 * which may be null.
 */
package app.editor6

import app.stories.ConsumableValue
import kotlin.jvm.internal.Ref

// Stores the new value in the target reference and re-evaluates the selected effect.
class EditorStateUpdater(
    private val target: Ref.ObjectRef<Any?>,
    private val other: Ref.ObjectRef<Any?>,
    private val owner: EditorV1ViewModel,
    private val liveData: androidx.lifecycle.MutableLiveData<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val consumable = p1 as ConsumableValue<*>
                // consume() is called on every update, and its result replaces the stored value
                // even when it is null.
                target.element = consumable.consume()
                // Kind 0 passes other before target, the reverse of the list branch.
                EditorV1ViewModel.selectEffectByName(other, target, owner, liveData)
            }

            else -> {
                val list = p1 as List<*>?
                target.element = list
                EditorV1ViewModel.selectEffectByName(target, other, owner, liveData)
            }
        }
    }
}
