package app.ui.tracks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.circliva.circliva.R

/** GarneRexV2MainFragment's sections read their headers under this name. */
typealias LazyItem = TrackCallback

/**
 * The header row of one section of the music library's main list: the section's title and, with
 * [showAll], a "see all" button that calls [onShowAll]. [viewType] names the section (14 tracks,
 * 15 categories, 16 playlists, 17 artists) and is the row's view type, which no other adapter of
 * that list uses.
 */
class TrackCallback(
    private val viewType: Int,
    private val showAll: Boolean,
    private val onShowAll: () -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int = viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_music_library_header, parent, false)
        view.findViewById<TextView>(R.id.title).setText(
            when (viewType) {
                14 -> R.string.music_library_header_tracks
                15 -> R.string.music_library_header_categories
                16 -> R.string.zalvaza_playlists_header
                else -> R.string.soundtripe_artists
            }
        )
        val button = view.findViewById<TextView>(R.id.showAll)
        button.isVisible = showAll
        button.setOnClickListener { onShowAll() }
        return object : RecyclerView.ViewHolder(view) {}
    }

    /** The row is the same whatever the list holds, so a recycled one is shown as it is. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
