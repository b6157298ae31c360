/*
 * Supplies a RecyclerView footer of at most one row, whose presence and look follow a private
 * state value. The row exists only in the error and retry states. In the retry state it shows a
 * progress spinner, and in the error state a load-more text. setState compares the old and new
 * states to send the matching insert, remove or change notification.
 */
package app.audio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.crypto.legacy.ErrorReporter
import app.crypto.legacy.ErrorReporter2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding.EffectItemBinding
import com.fenriro.sdk.core.ui.widget.ThrobberView
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import unnamed.AssetPathUtils

/**
 * Footer adapter with a single "load more" row while an error or retry state is shown.
 */
class LoadMoreAdapter(private val host: () -> Unit) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Starts in the loading state, so the list has no footer until setState moves it to error or
     * retry.
     */
    private var state: GarneRexDefaults = LoadingState2.instance

    override fun getItemCount(): Int {
        // The count is 1 only for error or retry. Loading, and any other state, yields 0 rows.
        return when (state) {
            is ErrorState2, is RetryState -> 1
            else -> 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same layout ID, so the adapter has a single view type.
        return R.layout.item_load_more
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = AssetPathUtils.inflate(parent, R.layout.item_load_more, parent, false)
        // Holds the ID of the view checked most recently, so the failure message names the first
        // required view that is missing.
        var missingId = R.id.loadMore
        val loadMore = AppHelpers.findChildViewById(R.id.loadMore, view) as TextView?
        if (loadMore != null) {
            // The load-more text was found, so a failure from here on is blamed on the progress
            // bar.
            missingId = R.id.progressBar
            val progressBar = AppHelpers.findChildViewById(R.id.progressBar, view) as ThrobberView?
            if (progressBar != null) {
                val binding = EffectItemBinding(view as ConstraintLayout, loadMore, progressBar)
                return app.audio.SectionViewHolder(binding, host)
            }
        }
        // Reached only when a required child is absent. Because nothing is returned after it, fail
        // cannot return normally.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = (holder as app.audio.SectionViewHolder).binding
        val cur = state

        // Retry hides the text and shows the spinner.
        if (cur == RetryState.instance) {
            (binding.effectActionImage as TextView).visibility = android.view.View.GONE
            (binding.effectActionText as ThrobberView).visibility = android.view.View.VISIBLE
            return
        }

        // Error shows the text so the user can tap it, and hides the spinner.
        if (cur is ErrorState2) {
            (binding.effectActionImage as TextView).visibility = android.view.View.VISIBLE
            (binding.effectActionText as ThrobberView).visibility = android.view.View.GONE
            return
        }

        if (cur == LoadingState2.instance) {
            (binding.effectActionImage as TextView).visibility = android.view.View.GONE
            (binding.effectActionText as ThrobberView).visibility = android.view.View.GONE
            return
        }

        // Any state other than retry, error or loading ends here.
        ErrorReporter2.unreachable()
    }

    /**
     * Switches to [newState], adding, removing or refreshing the footer row as needed.
     */
    fun setState(newState: GarneRexDefaults) {
        // An equal state returns early with no notification.
        if (state == newState) return

        // Whether the footer row was visible before and after the switch, judged by the same rule
        // as getItemCount.
        val prevShowing = state is ErrorState2 || state is RetryState
        val nowShowing = newState is ErrorState2 || newState is RetryState

        when {
            // Error or retry to loading removes row 0, and loading to error inserts it. Error to
            // retry keeps the row but rebinds it, swapping the text for the spinner. Two hidden
            // states send nothing.
            prevShowing && !nowShowing -> notifyItemRangeRemoved(0, 1)
            !prevShowing && nowShowing -> notifyItemRangeInserted(0, 1)
            prevShowing && nowShowing -> notifyItemChanged(0)
        }
        state = newState
    }
}
