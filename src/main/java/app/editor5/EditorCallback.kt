/*
 * Acts as a one-argument callback whose behavior depends on caseIndex. Case 0 tests whether a view
 * may be accepted against a set of text effects. Every other case starts an edit action on a
 * snapshot. The target and extra fields are cast differently in each case, so the caller must pass
 * the types that the chosen case expects.
 */
package app.editor5

import android.view.View
import editor.EditorViewModel
import app.editor7.ProviderLambda
import effects2.TimelineItem
import app.mirefen.TextEffectData
import app.editor9.Snapshot
import com.fenriro.sdk.pe.editor.TextEffectView

class EditorCallback(
    val caseIndex: Int,
    val target: Any?,
    val extra: Any?
) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any): Any {
        return when (caseIndex) {
            0 -> {
                val view = o as View
                // The bin view (target's binView) is always rejected, whatever the effect set holds.
                if (view != (target as TextEffectView).binView) {
                    // True only when the view shows none of the given effects
                    val effects = extra as Set<TextEffectData>
                    effects.none {
                        it.id == TextEffectView.getEffectFromView(view)?.id
                    }
                } else {
                    false
                }
            }
            else -> {
                val snapshot = o as Snapshot
                val viewModel = target as EditorViewModel
                // Builds the edit's provider from the same view model and the timeline item held
                // in extra. The callback then returns true without waiting for any result.
                viewModel.launchEditAction(
                    snapshot,
                    false,
                    ProviderLambda(6, viewModel, extra as TimelineItem)
                )
                true
            }
        }
    }
}
