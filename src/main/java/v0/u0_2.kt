package v0

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * androidx.core's `ViewGroup.children` sequence under its shrunk name: the group's child views in
 * their order. Kind 0 is the only kind the callers create (the recorder timeline's last progress
 * view in EditorLambda2 kind 9, the stale effect views in OneShotLayoutAction).
 */
class u0_2(private val group: ViewGroup, kind: Int) : Sequence<View> {

    init {
        require(kind == 0) { "Unknown view sequence kind: $kind" }
    }

    override fun iterator(): Iterator<View> = group.children.iterator()
}
