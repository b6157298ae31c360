/*
 * A no-argument action picked by kind: kind 0 shows the split-error snackbar on the editor
 * fragment's root layout, and other kinds do nothing.
 */
package app.editor7

import app.ui.showSnackbar
import com.circliva.circliva.R

class EditorActionsLambda(
    private val fragment: EditorFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val layout = fragment.binding.rootLayout
                val text = fragment.getString(R.string.trimmer_error_split)
                layout.showSnackbar(text)
            }
        }
    }
}
