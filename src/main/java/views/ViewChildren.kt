package views

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * A view group's children in their order, as a lazy sequence (androidx.core's ViewGroup.children), in the
 * (group, kind) form VideoEditorFragment makes it in (kind 0, the one it makes): the editor lists the overlay's
 * children that are no tool panel (getEmptyItems), filtered by EditorOverlayHandler kind 6, a function object over
 * any value whose result is the Boolean that keeps a child.
 */
class ViewChildren(private val group: ViewGroup, @Suppress("UNUSED_PARAMETER") kind: Int) : Sequence<View> {

    override fun iterator(): Iterator<View> = group.children.iterator()

    fun filter(predicate: (Any?) -> Any): Sequence<View> = Sequence { iterator() }.filter { predicate(it) as Boolean }
}
