/*
 * Shows a list of track rows, plus an optional trailing footer row whose text and progress views
 * follow the current feed state. The list comes from the ItemListAdapter base, built with
 * TrackDiffCallback. getItemCount and getItemViewType add the footer as type 1 after the last
 * track when hasFooter is on and the list is not empty. A full bind fills a track row's texts,
 * cover, warning and accept or download state, while a bind with payloads only slides the row's
 * buttons between the two accept translations. Each bind reattaches click handlers carrying the
 * adapter and the current track, and setLoadState requests a footer rebind when the state enters
 * or leaves the load-more or in-progress states.
 */
package app.ui.tracks

import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.audio.ContentState
import app.audio.FeedState
import app.audio.FirstStatus
import app.audio.InProgressStatus
import app.audio.MoreAction
import app.audio.ViewEventHandler2
import app.effects7.ImageLoading
import app.gallery3.DurationFormatter
import app.gallery3.TrackValidationResult
import app.parcel.route.TrackItem
import app.tasks.ItemListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding.EffectItemBinding
import app.ui.binding4.TrackViewBinding
import app.crypto.legacy.ErrorReporter
import app.crypto.legacy.ErrorReporter2
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.dispatch.MultiRoleAdapter
import app.audio.GarneRexViewModel
import unnamed.AssetPathUtils.inflateLayout

// The formatter's format(duration) with the default locale, under the name the row's bind calls.
private fun DurationFormatter.formatDuration(duration: Long): String = DurationFormatter.formatDuration(this, duration)

// The defaults of a list made without handlers (LazyProviderLambda kind 6, the main page's list): its footer stays
// off, so nothing asks it for more tracks, and its list changes ask nothing of the screen.
private fun onTracksList() = Unit
private fun onTrackList() = Unit

/**
 * Track rows are built with this adapter (ApiHolder(this, binding)), and bind reads the image
 * loader, placeholder and formatter back through vh.adapter.
 */
class TrackListAdapter(
    private val imageLoader: ImageLoading,
    private val placeholderResId: Int,
    @JvmField val dispatcher: MultiRoleAdapter,
    private val durationFormatter: DurationFormatter,
    @JvmField var hasFooter: Boolean = false,
    private val onLoadMore: () -> Unit = ::onTracksList,
    private val onRetry: () -> Unit = ::onTrackList,
) : ItemListAdapter(TrackDiffCallback) {

    /** The handlers first, the footer flag last, as the search and tracks pages make it (AudioSearchFragment, ScreenAction). */
    constructor(
        imageLoader: ImageLoading, placeholderResId: Int, dispatcher: MultiRoleAdapter, durationFormatter: DurationFormatter,
        onLoadMore: () -> Unit, onRetry: () -> Unit, hasFooter: Boolean = false,
    ) : this(imageLoader, placeholderResId, dispatcher, durationFormatter, hasFooter, onLoadMore, onRetry)

    /** The dispatcher under the getter the search rows' handlers call from Java (ViewEventHandler2). */
    fun getDispatcher(): MultiRoleAdapter = dispatcher

    /**
     * Starts at ContentState.idle, a state in which the footer hides both its text and its
     * progress view; only setLoadState changes it.
     */
    private var loadState: FeedState = ContentState.idle

    /** The music view model that created the list's dispatcher: the rows' clicks hand their track to it. */
    val viewModel: GarneRexViewModel
        get() = dispatcher.owner as GarneRexViewModel

    /**
     * Example with hasFooter on and five tracks: itemCount is 6, positions 0 to 4 give type 0 and
     * position 5 gives type 1. With no tracks itemCount is 0, so type 1 never comes up, and
     * without a footer every position is a track row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            hasFooter -> {
                when {
                    position < itemCount - 1 -> 0
                    else -> 1
                }
            }

            else -> 0
        }
    }

    /**
     * The footer row is counted only when there is at least one track, so an empty list shows no
     * footer at all, whatever the load state.
     */
    override fun getItemCount(): Int {
        return when {
            hasFooter -> when {
                currentList.isNotEmpty() -> currentList.size + 1
                else -> currentList.size
            }

            else -> currentList.size
        }
    }

    /**
     * Equal states return early, so repeated updates cause no rebind.
     */
    fun setLoadState(state: FeedState) {
        if (loadState == state) {
            return
        }

        // MoreAction and InProgressStatus are the states in which the footer shows its text or its
        // progress view; in the other handled states both are hidden, so moving among those needs
        // no redraw.
        val previousWasFooterVisible = loadState == MoreAction.INSTANCE || loadState == InProgressStatus.INSTANCE

        val currentIsFooterVisible = state == MoreAction.INSTANCE || state == InProgressStatus.INSTANCE

        // The footer sits right after the last track: with five tracks it is at position 5.
        val footerPosition = currentList.size

        when {
            !hasFooter || currentList.isEmpty() -> {
                // No footer row is counted, so there is nothing to notify.
            }

            // Passing a payload lets the existing footer holder be rebound in place; the footer
            // branch of bind ignores the payload and redraws from loadState.
            previousWasFooterVisible || currentIsFooterVisible -> {
                notifyItemRangeChanged(footerPosition, 1, true)
            }

            else -> {

            }
        }

        // Assigned after the notify: RecyclerView runs the requested rebind on a later layout
        // pass, which then reads this new value.
        loadState = state
    }

    override fun onListChanged(
        oldList: List<*>,
        newList: List<*>
    ) {
        // Every list change calls onRetry, and neither list is passed on.
        onRetry()
    }

    /**
     * Left empty because all binding is done in the payload overload below, which also receives
     * full binds with an empty payload list.
     */
    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int, payloads: List<Any?>) {
        when {
            vh is ApiHolder -> {

                // The cast holds because type 0 positions are always below currentList.size.
                val track: TrackItem =
                    currentList[position] as TrackItem

                // A non-empty payload skips the full rebind: texts, cover and warning keep what
                // the last full bind set, and only the button translation animates.
                if (payloads.isNotEmpty()) {
                    val resources = vh.binding.root.resources
                    // The end translation is mirrored for right-to-left layouts by multiplying it
                    // by -1; the start translation is used unsigned.
                    val direction = if (vh.binding.rootLayout.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1f else 1f

                    // Accepted rows slide from the start offset to the direction-signed end
                    // offset; rows no longer accepted slide back the opposite way.
                    if (track.accepted) {
                        vh.showAcceptState()
                        val fromX = resources.getDimension(
                            R.dimen.music_library_accept_start_translation
                        )
                        val toX = resources.getDimension(
                            R.dimen.music_library_accept_end_translation
                        ) * direction
                        vh.animateTranslation(fromX, toX)
                    } else {
                        vh.showDefaultState()
                        val fromX = resources.getDimension(
                            R.dimen.music_library_accept_end_translation
                        ) * direction
                        val toX = resources.getDimension(
                            R.dimen.music_library_accept_start_translation
                        )
                        vh.animateTranslation(fromX, toX)
                    }

                    // Handlers are rebuilt so they capture this track object, not the one from an
                    // earlier bind.
                    bindClicks(vh.adapter, vh.binding, track)
                    return
                }

                @Suppress("UNUSED_VARIABLE")
                val startTimeMs = SystemClock.elapsedRealtime()
                val binding = vh.binding

                val holderAdapter = vh.adapter

                val coverImage = binding.trackCover
                val downloadProgressIndicator = binding.downloadProgress
                val cancelButton = binding.trackCancel
                val actionButtonsContainer = binding.buttonsContainer
                val subtitleText = binding.subtitle
                val titleText = binding.title

                // show the warning icon based on the validation result
                val warningIcon = binding.warningImageView
                val context = binding.root.resources

                val favoriteButton = binding.trackBookmark
                // The bookmark is hidden on every full bind; its selected state and translation
                // are still set below.
                favoriteButton.isVisible = false

                val itemAlpha: Float
                val warningValidationResult = track.source.validationResult
                // A missing validation result counts as acceptable; any other result than
                // ACCEPTABLE shows the warning and dims title, subtitle and cover to half opacity.
                if (warningValidationResult != null &&
                    warningValidationResult != TrackValidationResult.ACCEPTABLE) {
                    warningIcon.isVisible = true
                    itemAlpha = 0.5f
                } else {
                    warningIcon.isVisible = false
                    itemAlpha = 1f
                }

                titleText.text = track.source.title
                titleText.alpha = itemAlpha

                subtitleText.text = track.source.subtitle
                subtitleText.alpha = itemAlpha

                // The duration in milliseconds goes through the formatter held by the holder's
                // adapter, using the extension at the top of the file.
                val formattedDuration = holderAdapter.durationFormatter.formatDuration(track.source.durationMs)
                val durationText = binding.trackLength
                durationText.text = formattedDuration

                coverImage.alpha = itemAlpha
                val coverImageUrl = track.source.imageUrl
                // A null uri becomes Uri.EMPTY so the check below compares against one value.
                val coverImageUri = track.source.uri
                    ?: Uri.EMPTY

                val pixelSizeResId = R.dimen.music_library_track_image_rounding
                // The corner rounding is read as whole pixels and passed to either image loader.
                val roundingPx = vh.binding.root.resources.getDimensionPixelSize(pixelSizeResId)

                val placeholderRes = holderAdapter.placeholderResId
                // Cover source priority is a non-empty image URL first, requested through
                // buildSizedUri with 128, then the track's uri, else only the placeholder
                // resource; a null URL with a set uri takes the second branch.
                val isValidUrl = coverImageUrl != null && coverImageUrl.isNotEmpty()
                val isValidUri = coverImageUri != Uri.EMPTY
                when {
                    isValidUrl -> {
                        val sizedUri =
                            app.util3.AppUtils.buildSizedUri(128, coverImageUrl)
                        ImageLoading.loadWithOptions(
                            holderAdapter.imageLoader, coverImage, sizedUri, placeholderRes,
                            null, roundingPx, 8000, 0x58
                        )
                    }

                    isValidUri -> {
                        ImageLoading.loadWithSize(
                            holderAdapter.imageLoader, coverImage, coverImageUri, placeholderRes,
                            null, roundingPx, 8
                        )
                    }

                    else -> {
                        coverImage.setImageResource(placeholderRes)
                    }
                }

                val isFavorite = track.source.isFavorite
                favoriteButton.isSelected = isFavorite

                // RTL detection for slide directions
                val contentView = binding.rootLayout
                val layoutDirection = contentView.layoutDirection
                val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

                // position the bookmark button and the buttons container
                val direction =
                    when {
                        isRtl -> -1f
                        else -> 1f
                    }
                when {
                    // Full binds set the translations directly without animation; only payload
                    // binds animate.
                    track.accepted -> {
                        vh.showAcceptState()
                        val endX = context.getDimension(
                            R.dimen.music_library_accept_end_translation
                        ) * direction

                        favoriteButton.translationX = endX
                        actionButtonsContainer.translationX = endX

                        val isDownloading = track.downloading
                        val acceptButton = binding.trackAccept

                        // While downloading, the cancel button and download progress replace the
                        // accept button; otherwise the accept button shows alone.
                        when {
                            isDownloading -> {
                                acceptButton.isVisible = false
                                cancelButton.isVisible = true
                                downloadProgressIndicator.isVisible = true
                            }

                            else -> {
                                acceptButton.isVisible = true
                                cancelButton.isVisible = false
                                downloadProgressIndicator.isVisible = false
                            }
                        }
                    }

                    else -> {
                        // Rows not accepted put the bookmark and buttons container at the start
                        // offset, which is not signed by direction.
                        vh.showDefaultState()
                        val startX = context.getDimension(
                            R.dimen.music_library_accept_start_translation
                        )

                        favoriteButton.translationX = startX
                        actionButtonsContainer.translationX = startX
                    }
                }

                // Clicks are bound after the views are filled, each handler holding the current
                // track.
                bindClicks(holderAdapter, binding, track)

                @Suppress("UNUSED_VARIABLE")
                val endTimeMs = SystemClock.elapsedRealtime()
            }

            // Footer rows redraw fully from loadState on every bind, payload or not, which
            // setLoadState relies on.
            vh is CaptionsLogTag -> {
                val state = loadState
                val binding = vh.binding
                // FirstStatus, idle and empty hide both views; InProgressStatus shows only the
                // progress view; MoreAction shows only the load-more text.
                when {
                    state == FirstStatus.INSTANCE -> {
                        val loadMoreText = binding.textView
                        loadMoreText.isVisible = false
                        val progress = binding.imageView
                        progress.isVisible = false
                    }

                    state == InProgressStatus.INSTANCE -> {
                        val loadMoreText = binding.textView
                        loadMoreText.isVisible = false
                        val progress = binding.imageView
                        progress.isVisible = true
                    }

                    state == MoreAction.INSTANCE -> {
                        val loadMoreText = binding.textView
                        loadMoreText.isVisible = true
                        val progress = binding.imageView
                        progress.isVisible = false
                    }

                    state == ContentState.idle || state == ContentState.empty -> {
                        val loadMoreText = binding.textView
                        loadMoreText.isVisible = false
                        val progress = binding.imageView
                        progress.isVisible = false
                    }

                    else -> {
                        // A state outside these five is reported instead of drawn, so the views
                        // keep their previous visibility.
                        ErrorReporter2.reportUnknownState()
                    }
                }
            }
        }
    }

    /**
     * Type 0 builds a track row; every other type, in practice the footer's 1, builds the footer
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder? {
        when {
            viewType == 0 -> {
                val inflater = parent
                val viewGroup = parent
                val view = inflateLayout(
                    inflater,
                    R.layout.item_music_library_track,
                    viewGroup,
                    false
                )

                // Each required child is looked up by id; the first one missing is reported, and
                // its null result is returned in place of a holder.
                val background =
                    AppHelpers.findChildViewById(R.id.background, view) as FrameLayout?
                        ?: return report(view, R.id.background)

                val buttonsContainer =
                    AppHelpers.findChildViewById(R.id.buttonsContainer, view) as FrameLayout?
                        ?: return report(view, R.id.buttonsContainer)

                val downloadProgress =
                    AppHelpers.findChildViewById(R.id.downloadProgress, view) as CircularProgressIndicator?
                        ?: return report(view, R.id.downloadProgress)

                val elapsedRealtime =
                    AppHelpers.findChildViewById(R.id.playStopView, view) as AppCompatImageView?
                        ?: return report(view, R.id.playStopView)

                val subtitle =
                    AppHelpers.findChildViewById(R.id.subtitle, view) as TextView?
                        ?: return report(view, R.id.subtitle)

                val title =
                    AppHelpers.findChildViewById(R.id.title, view) as TextView?
                        ?: return report(view, R.id.title)

                val trackAccept =
                    AppHelpers.findChildViewById(R.id.trackAccept, view) as AppCompatImageButton?
                        ?: return report(view, R.id.trackAccept)

                val trackBookmark =
                    AppHelpers.findChildViewById(R.id.trackBookmark, view) as AppCompatImageButton?
                        ?: return report(view, R.id.trackBookmark)

                val trackCancel =
                    AppHelpers.findChildViewById(R.id.trackCancel, view) as AppCompatImageButton?
                        ?: return report(view, R.id.trackCancel)

                val trackCover =
                    AppHelpers.findChildViewById(R.id.trackCover, view) as AppCompatImageView?
                        ?: return report(view, R.id.trackCover)

                val trackLength =
                    AppHelpers.findChildViewById(R.id.trackLength, view) as TextView?
                        ?: return report(view, R.id.trackLength)

                val trackProgress =
                    AppHelpers.findChildViewById(R.id.trackProgress, view) as CircularProgressIndicator?
                        ?: return report(view, R.id.trackProgress)

                // The root is cast to ConstraintLayout and passed twice, as the binding's root and
                // as rootLayout, which bind reads for the layout direction.
                val constraintLayout =
                    view as ConstraintLayout
                // The tap area is kept as a plain View, with no cast.
                val trackTapArea =
                    AppHelpers.findChildViewById(R.id.trackTapArea, view)
                        ?: return report(view, R.id.trackTapArea)

                val warningImageView =
                    AppHelpers.findChildViewById(R.id.warningImageView, view) as AppCompatImageButton?
                        ?: return report(view, R.id.warningImageView)

                val binding =
                    TrackViewBinding(
                        constraintLayout,
                        background,
                        buttonsContainer,
                        downloadProgress,
                        elapsedRealtime,
                        subtitle,
                        title,
                        trackAccept,
                        trackBookmark,
                        trackCancel,
                        trackCover,
                        trackLength,
                        trackProgress,
                        constraintLayout,
                        trackTapArea,
                        warningImageView
                    )

                // Initialize indicator color
                val progressIndicator = binding.trackProgress
                // Colors and icons are set once per created holder, not per bind, so recycled rows
                // keep them.
                progressIndicator.trackColor = parent.resources.getColor(R.color.white50)
                progressIndicator.setIndicatorColor(parent.resources.getColor(R.color.white))

                val trackAccept2 = binding.trackAccept
                trackAccept2.setImageDrawable(
                    parent.resources.getDrawable(R.drawable.ic_zalvaza_accept)
                )

                val trackCancel2 = binding.trackCancel
                trackCancel2.setImageDrawable(
                    parent.resources.getDrawable(R.drawable.ic_zalvaza_cancel_download)
                )

                // The holder keeps this adapter, which bind reads back as vh.adapter.
                return ApiHolder(this, binding)
            }

            else -> {
                // resId holds the inflated footer view itself, whose root is cast to
                // ConstraintLayout below.
                val resId = inflateLayout(
                    parent,
                    R.layout.item_music_library_load_more,
                    parent,
                    false
                )

                val loadingText =
                    AppHelpers.findChildViewById(R.id.loadMore, resId) as TextView?
                        ?: return report(resId, R.id.loadMore)

                val progressView =
                    AppHelpers.findChildViewById(R.id.progressBar, resId) as CircularProgressIndicator?
                        ?: return report(resId, R.id.progressBar)

                val itemBinding =
                    EffectItemBinding(
                        resId as ConstraintLayout,
                        loadingText,
                        progressView
                    )

                // The text and the progress indicator both take zalvazaDark.
                val textColor = parent.resources.getColor(R.color.zalvazaDark)
                loadingText.setTextColor(textColor)

                val indicatorColor = parent.resources.getColor(R.color.zalvazaDark)
                progressView.setIndicatorColor(indicatorColor)

                // The footer holder is the only place onLoadMore is passed on.
                return CaptionsLogTag(itemBinding, onLoadMore)
            }
        }
    }

    private fun report(view: View, id: Int): ViewHolder? {
        // getResourceName gives the full package:type/entry name of the id, so the report names
        // the missing view; returning null lets onCreateViewHolder return the result directly.
        ErrorReporter.reportError("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        return null
    }

    /**
     * Four listeners are set: the tap area and accept button get BitmapCallback with 0 and 1, the
     * cancel and bookmark buttons get ViewEventHandler2 with 1 and 2, and each holds the adapter
     * and the track.
     */
    private fun bindClicks(
        adapter: TrackListAdapter,
        binding: TrackViewBinding,
        track: TrackItem
    ) {
        val trackTapArea = binding.trackTapArea
        AppHelpers.setOnClickListener(
            trackTapArea,
            BitmapCallback(adapter, track, 0)
        )

        val trackAccept = binding.trackAccept
        AppHelpers.setOnClickListener(
            trackAccept,
            BitmapCallback(adapter, track, 1)
        )

        val trackCancel = binding.trackCancel
        AppHelpers.setOnClickListener(
            trackCancel,
            ViewEventHandler2(adapter, track, 1)
        )

        val trackBookmark = binding.trackBookmark
        AppHelpers.setOnClickListener(
            trackBookmark,
            ViewEventHandler2(adapter, track, 2)
        )
    }
}
