/*
 * Drives three kinds of RecyclerView list from one adapter class, chosen by the viewType given at
 * construction: music tracks, a category list of title and category rows, and template cells. The
 * untyped firstSource and secondSource carry that mode's callbacks or helpers and are cast back on
 * every bind, so they must match what the chosen constructor put there. A category row builds its
 * own nested adapter in templates mode from its parent's loader and sources, then submits the
 * category's templates to it. Track rows also accept partial updates driven by two boolean payload
 * entries.
 */
package prirenix

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.effects7.ImageLoading
import app.firebase.ModelHandler
import app.gallery3.DurationFormatter
import app.layout.ProgressPanelBinding
import app.tasks.ItemListAdapter
import app.editor3.ItemDiffCallback
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding.SingleViewBinding
import app.ui.binding2.PreviewControls
import app.ui.binding2.SingleTextBinding
import app.crypto.legacy.ErrorReporter as NullChecks
import com.fenriro.sdk.veui.data.templates.Template
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.progressindicator.CircularProgressIndicator
import editor2.Category2
import editor2.ConstraintViewHolder
import editor2.ScreenHolder as Item
import editor2.ListViewHolder
import editor2.SharedSpecs
import editor2.TemplateActionHandler
import editor2.TemplateCell
import editor2.TextViewHolder
import editor2.Title
import unnamed.AssetPathUtils

/**
 * In tracks mode firstSource is the row-click lambda and secondSource the adjust-sound lambda. In
 * templates mode they are the action handler and the formatter. In category mode they are the
 * formatter and the action handler.
 */
class AutoCutAdapter private constructor(
    var imageLoader: ImageLoading?,
    @JvmField
    val firstSource: Any,
    @JvmField
    val secondSource: Any,
    val viewType: Int,
) : ItemListAdapter(
    when (viewType) {
        /**
         * Tracks use ItemDiffCallback(4) and templates the two-column sizer. The category list,
         * the only remaining mode, gets the three-column sizer.
         */
        TRACKS_TYPE -> ItemDiffCallback(4)
        TEMPLATES_TYPE -> SharedSpecs.twoColumnSizer
        else -> SharedSpecs.threeColumnSizer
    }
) {

    // The templates list keeps the action handler first and the formatter second;
    // the category list keeps them the other way round.
    constructor(
        imageLoader: ImageLoading,
        durationFormatter: DurationFormatter,
        actionHandler: TemplateActionHandler,
        viewType: Int,
    ) : this(
        imageLoader,
        if (viewType == TEMPLATES_TYPE) actionHandler else durationFormatter,
        if (viewType == TEMPLATES_TYPE) durationFormatter else actionHandler,
        viewType,
    )

    // Tracks mode passes no image loader, so the cover load in bind does nothing until a caller
    // sets imageLoader.
    constructor(
        onTrackClick: (PrireNixTrackState) -> Unit,
        onAdjustSoundClick: (PrireNixTrackState) -> Unit,
    ) : this(null, onTrackClick, onAdjustSoundClick, TRACKS_TYPE)

    // Only the category list has its own item view types: the ordinal of each item's owner, which
    // onCreateViewHolder maps 0 to a title row and 1 to a category row. The other modes keep the
    // base type and are told apart by the viewType field.
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            CATEGORY_TYPE -> {
                val item = getItem(position) as Item
                item.owner.ordinal
            }

            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (viewType) {
            TRACKS_TYPE -> {
                // The holder keeps the adapter that created it, so these casts reach this
                // adapter's tracks-mode lambdas. Each listener captures this bind's state, and a
                // later bind replaces it.
                holder as LoadingItemViewHolder
                val state = getItem(position) as PrireNixTrackState
                val track = state.track
                val binding = holder.binding
                val adapter = holder.adapter

                binding.clickArea.setOnClickListener {
                    (adapter.firstSource as (PrireNixTrackState) -> Unit).invoke(state)
                }
                // With the null loader from the track constructor, this safe call skips the cover
                // entirely.
                adapter.imageLoader?.loadWithOptions(
                    imageView = binding.trackCover,
                    imageUrl = Uri.parse(track.imageUrl),
                    errorPlaceholder = R.drawable.ic_recommended_sound_cover,
                    cornerRadius = binding.root.resources.getDimensionPixelSize(R.dimen.auto_cut_music_collection_image_rounding),
                )

                binding.trackName.text = track.trackName
                binding.artistName.text = track.artist

                val isPlaying = state.isPlaying

                // A playing row shows the stop icon and any other row the play icon; the payload
                // bind repeats this choice.
                binding.playStopView.setImageResource(
                    if (isPlaying) R.drawable.ic_music_library_stop else R.drawable.ic_music_library_play)

                val downloadState = state.downloadState

                // A full bind refreshes both the background and the download view. The payload
                // bind can refresh either one alone.
                holder.updateBackground(downloadState, isPlaying)

                holder.bind(downloadState, isPlaying)

                binding.adjustSoundBtn.setOnClickListener {
                    (adapter.secondSource as (PrireNixTrackState) -> Unit).invoke(state)
                }
            }

            CATEGORY_TYPE -> {
                // Title rows get only their text. A category holder carries this adapter, whose
                // sources are the formatter then the handler; the four-argument constructor swaps
                // them back, so the child sees the handler first, as templates mode expects.
                val item = getItem(position) as Item?
                if (holder is TextViewHolder) {
                    holder.titleView.text = (item as Title).text
                } else if (holder is ListViewHolder) {
                    val categories = item as Category2
                    val parentAdapter = holder.adapter
                    val adapter = AutoCutAdapter(
                        parentAdapter.imageLoader!!,
                        parentAdapter.firstSource as DurationFormatter,
                        parentAdapter.secondSource as TemplateActionHandler,
                        TEMPLATES_TYPE
                    )
                    // A fresh nested adapter is attached on every bind of the row, replacing the
                    // previous one.
                    holder.recyclerView.adapter = adapter
                    adapter.submitList(categories.templates)
                }
            }

            else -> {
                // Templates mode: the holder keeps no adapter, so this adapter's own sources are
                // read. imageLoader must be set, which the four-argument constructor ensures.
                holder as ConstraintViewHolder
                val item = getItem(position) as TemplateCell
                val durationFormatter = secondSource as DurationFormatter
                val imageLoading = imageLoader!!
                val placeholder = R.drawable.bg_template_list_image_placeholder
                val binding = holder.binding
                val template: Template = item.item
                binding.nameView.text = template.name
                // The duration goes through the formatter's default-locale form, and the clip
                // count is the size of the template's clip list.
                binding.durationView.text = durationFormatter.formatDuration(template.duration)
                binding.numClipsView.text = template.clips.size.toString()

                // The spinner shows only while the cell is flagged as loading.
                binding.progressBar.visibility = if (item.loading) View.VISIBLE else View.GONE

                // The same drawable stands in while the preview loads and when it fails.
                imageLoading.loadWithOptions(
                    imageView = binding.imageView,
                    imageUrl = Uri.parse(template.previewUrl),
                    placeholder = placeholder,
                    errorPlaceholder = placeholder,
                    cornerRadius = binding.root.resources.getDimensionPixelSize(
                        R.dimen.corner_radius_16
                    ),
                    memorySizeKb = 10_000,
                )
                AppHelpers.setOnClickListener(holder.itemView) {
                    (firstSource as TemplateActionHandler).onTemplateClick(item)
                }
            }
        }
    }

    // Track rows read the first two payload entries as flags. Entry 0 refreshes the play icon and
    // background, and entry 1 refreshes the download view through bind. With fewer than two
    // entries, none included, the row is fully rebound. For example, payloads [false, true] only
    // calls bind with the current state, and any entry other than the Boolean true is ignored.
    // Other modes use the base payload handling.
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (viewType) {
            TRACKS_TYPE -> (holder as LoadingItemViewHolder).run {
                if (payloads.size < 2) {
                    onBindViewHolder(this, position)
                } else {
                    if (payloads[0] == true) {
                        val downloadProgress = (getItem(position) as PrireNixTrackState).downloadState
                        val isPlaying = (getItem(position) as PrireNixTrackState).isPlaying

                        binding.playStopView.setImageResource(
                            if (isPlaying) R.drawable.ic_music_library_stop else R.drawable.ic_music_library_play)
                        updateBackground(downloadProgress, isPlaying)
                    }
                    if (payloads[1] == true) {
                        val downloadProgress = (getItem(position) as PrireNixTrackState).downloadState
                        val isPlaying = (getItem(position) as PrireNixTrackState).isPlaying

                        bind(downloadProgress, isPlaying)
                    }
                }
            }

            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    // The mode comes from this.viewType; the viewType parameter matters only for the category
    // list.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder? {
        when (this.viewType) {
            TRACKS_TYPE -> {
                val view = AssetPathUtils.inflate(parent, R.layout.item_autocut_music, parent, false)
                // missingId always names the view being looked up, so a failure reports the first
                // missing one. For example, if the button and artist name are found but there is
                // no click area, it reports clickArea.
                var missingId = R.id.adjustSoundBtn
                val adjustSoundBtn = AppHelpers.findChildViewById(R.id.adjustSoundBtn, view) as AppCompatImageButton?
                if (adjustSoundBtn != null) {
                    missingId = R.id.artistName
                    val artistName = AppHelpers.findChildViewById(R.id.artistName, view) as TextView?
                    if (artistName != null) {
                        // This cast succeeds only if the layout's root is a ConstraintLayout.
                        val root = view as ConstraintLayout
                        missingId = R.id.clickArea
                        val clickArea = AppHelpers.findChildViewById(R.id.clickArea, view)
                        if (clickArea != null) {
                            missingId = R.id.playStopView
                            val playStopView = AppHelpers.findChildViewById(R.id.playStopView, view) as AppCompatImageView?
                            if (playStopView != null) {
                                missingId = R.id.trackCover
                                val trackCover = AppHelpers.findChildViewById(R.id.trackCover, view) as AppCompatImageView?
                                if (trackCover != null) {
                                    missingId = R.id.trackName
                                    val trackName = AppHelpers.findChildViewById(R.id.trackName, view) as TextView?
                                    if (trackName != null) {
                                        missingId = R.id.trackProgress
                                        val trackProgress =
                                            AppHelpers.findChildViewById(R.id.trackProgress, view) as CircularProgressIndicator?
                                        if (trackProgress != null) {
                                            // The holder gets this adapter, which is how the track
                                            // bind reaches the click lambdas and the image loader.
                                            val binding = ItemAutocutMusicBinding(
                                                root, adjustSoundBtn, artistName, clickArea, playStopView,
                                                trackCover, trackName, trackProgress
                                            )
                                            return LoadingItemViewHolder(this, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the seven lookups above came back null.
                NullChecks.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }

            CATEGORY_TYPE -> {
                // holder stays null unless one of the two known item types inflates a view.
                var holder: ViewHolder? = null
                // Item view types are the ordinals of the list item kind.
                if (viewType == 0) {
                    val view = AssetPathUtils.inflate(parent, R.layout.item_template_list_title, parent, false)
                    if (view != null) {
                        // The title layout's root must itself be the TextView.
                        holder = TextViewHolder(SingleTextBinding(view as TextView))
                    } else {
                        NullChecks.fail("rootView")
                    }
                } else if (viewType == 1) {
                    val view = AssetPathUtils.inflate(parent, R.layout.item_template_list_category, parent, false)
                    if (view != null) {
                        // The category layout's root is the RecyclerView, and the holder keeps
                        // this adapter so its bind can build the nested list.
                        holder = ListViewHolder(this, SingleViewBinding(view as RecyclerView))
                    } else {
                        NullChecks.fail("rootView")
                    }
                } else {
                    ModelHandler.throwIllegalState("Not supported type = $viewType")
                }
                return holder
            }

            else -> {
                // Follows the same lookup pattern as the track row. The binding's argument order
                // must match the extension getters at the end of this file, which read
                // durationView from titleText, imageView from iconView and so on.
                val view = AssetPathUtils.inflate(parent, R.layout.item_template, parent, false)
                var missingId = R.id.durationView
                val durationView = AppHelpers.findChildViewById(R.id.durationView, view) as TextView?
                if (durationView != null) {
                    missingId = R.id.imageView
                    val imageView = AppHelpers.findChildViewById(R.id.imageView, view) as ImageView?
                    if (imageView != null) {
                        missingId = R.id.nameView
                        val nameView = AppHelpers.findChildViewById(R.id.nameView, view) as TextView?
                        if (nameView != null) {
                            missingId = R.id.numClipsView
                            val numClipsView = AppHelpers.findChildViewById(R.id.numClipsView, view) as TextView?
                            if (numClipsView != null) {
                                missingId = R.id.progressBar
                                val progressBar = AppHelpers.findChildViewById(R.id.progressBar, view) as ProgressBar?
                                if (progressBar != null) {
                                    val root = view as ConstraintLayout
                                    val binding = ProgressPanelBinding(
                                        root, durationView, imageView, nameView, numClipsView, progressBar
                                    )
                                    return ConstraintViewHolder(binding)
                                }
                            }
                        }
                    }
                }
                NullChecks.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
                return null
            }
        }
    }

    // These are the modes of the viewType field. They are separate from the item view types 0 and
    // 1 that the category list returns.
    companion object {
        private const val TRACKS_TYPE = 0
        private const val CATEGORY_TYPE = 1
        private const val TEMPLATES_TYPE = 2
    }
}

// The formatter's default-locale form (a static member of the Java interface) as the cells call it.
private fun DurationFormatter.formatDuration(duration: Long): String = DurationFormatter.formatDuration(this, duration)

// The template row's views under the names its bind reads them by, as onCreateViewHolder puts them in
// the panel binding: (root, durationView, imageView, nameView, numClipsView, progressBar).
private val ProgressPanelBinding.durationView get() = titleText
private val ProgressPanelBinding.imageView get() = iconView as android.widget.ImageView
private val ProgressPanelBinding.nameView get() = labelView as android.widget.TextView
private val ProgressPanelBinding.numClipsView get() = secondaryView as android.widget.TextView
private val ProgressPanelBinding.progressBar get() = footerView
