package app.audio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EffectItemBinding
import com.circliva.circliva.R

/** What the first music browser shows under its list: a "load more" row under tracks, or nothing. */
sealed class TrackFooter

object TracksFooter : TrackFooter()

object NoFooter : TrackFooter()

/** The footer of the first music browser's list: one "load more" row while footer is TracksFooter. */
class TrackFooterAdapter(private val onLoadMore: () -> Unit) : RecyclerView.Adapter<SectionViewHolder>() {
    private var footer: TrackFooter = NoFooter

    fun setFooter(footer: TrackFooter) {
        if (this.footer == footer) return
        this.footer = footer
        if (footer == TracksFooter) notifyItemInserted(0) else notifyItemRemoved(0)
    }

    override fun getItemCount(): Int = if (footer == TracksFooter) 1 else 0

    override fun getItemViewType(position: Int): Int = R.layout.item_music_library_load_more

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_music_library_load_more, parent, false)
        val binding = EffectItemBinding(view, view.findViewById(R.id.loadMore), view.findViewById(R.id.progressBar))
        return SectionViewHolder(binding, onLoadMore)
    }

    /** The row is the same whatever the list holds, so a recycled one is shown as it is. */
    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) = Unit
}
