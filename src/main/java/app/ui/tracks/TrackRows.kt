package app.ui.tracks

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.GarneRexViewModel
import app.parcel.route.TrackItem
import app.ui.binding.EffectItemBinding
import app.ui.binding4.TrackViewBinding
import com.circliva.circliva.R

/**
 * A track row of TrackListAdapter. An accepted row is the picked track, the one that plays: its
 * play mark shows stop and its background is selected; the accept state's buttons slide in with
 * [animateTranslation].
 */
open class TrackItemViewHolder(val adapter: TrackListAdapter, @JvmField val binding: TrackViewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun showAcceptState() {
        binding.background.isSelected = true
        binding.playStopView.setImageResource(R.drawable.ic_music_library_stop)
    }

    fun showDefaultState() {
        binding.background.isSelected = false
        binding.playStopView.setImageResource(R.drawable.ic_music_library_play)
    }

    /** Slides the bookmark and the buttons together, as the full bind places them, from [fromX] to [toX]. */
    fun animateTranslation(fromX: Float, toX: Float) {
        for (view in listOf(binding.trackBookmark, binding.buttonsContainer)) {
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX).start()
        }
    }
}

/**
 * The track row under the name the track page's progress observer finds it by (app.audio.ItemUpdateCallback); the list
 * builds its rows as this, so the search rows' handlers find them as TrackItemViewHolder too (ViewEventHandler).
 */
class TrackViewHolder(adapter: TrackListAdapter, binding: TrackViewBinding) : TrackItemViewHolder(adapter, binding)

/** The track row under the name TrackListAdapter builds and binds it by. */
typealias ApiHolder = TrackViewHolder

/**
 * The load-more footer of TrackListAdapter. The adapter builds its EffectItemBinding with the
 * "load more" text first and the spinner second, and its bind reads them as [Views.textView] and
 * [Views.imageView]. A click on the footer asks for the next page.
 */
class CaptionsLogTag(itemBinding: EffectItemBinding, onLoadMore: () -> Unit) : RecyclerView.ViewHolder(itemBinding.rootView) {

    class Views(@JvmField val textView: TextView, @JvmField val imageView: View)

    val binding = Views(itemBinding.effectActionImage as TextView, itemBinding.effectActionText as View)

    init {
        itemView.setOnClickListener { onLoadMore() }
    }
}

/**
 * A track row's click, handed to the music view model that created the list's dispatcher: kind 0
 * (the tap area) plays or deselects the track, kind 1 (the accept button) prepares the picked
 * track (downloads it when it is remote).
 */
class BitmapCallback(private val adapter: TrackListAdapter, private val track: TrackItem, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val viewModel = adapter.viewModel
        when (kind) {
            0 -> viewModel.onTrackClick(track)
            else -> viewModel.prepareTrack(track)
        }
    }
}
