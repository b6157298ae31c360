package j1

import android.view.View
import android.widget.EditText
import app.interaction.QuizAdapter
import app.interaction.QuizParams
import app.interaction.QuizViewHolder
import app.ui.binding.HeaderBinding

/**
 * A quiz answer row's delete button (QuizViewHolder binds it with kind 1, the only kind created): the row's
 * field stops feeding its text watcher, and the answer leaves the adapter's list (a new list, as QuizView
 * adds answers), whose change runs the adapter's onSubmit.
 */
class ActionClickListener(
    private val kind: Int,
    private val answer: QuizParams,
    private val adapter: QuizAdapter,
    private val holder: QuizViewHolder,
    private val binding: HeaderBinding,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            1 -> {
                (binding.secondaryText as EditText).removeTextChangedListener(holder.textWatcher)
                adapter.submitList(adapter.currentList.minus(answer))
            }
            else -> throw IllegalArgumentException("ActionClickListener kind $kind")
        }
    }
}
