package app.ui.tracks

// TrackListAdapter's constructor as the first commit wrote it, moved here verbatim: its defaults for onLoadMore and
// onRetry name top-level functions onTracksList and onTrackList, which exist nowhere (no line shows what they do).
// TrackListAdapter's defaults are empty lambdas (the one list made without them, LazyProviderLambda kind 6, shows no
// load-more footer), and it takes hasFooter last, as ScreenAction passes it. This file stays out of the build (README,
// not-compiled.txt).

import app.effects7.ImageLoading
import app.gallery3.DurationFormatter
import app.tasks.ItemListAdapter
import app.dispatch.MultiRoleAdapter

private object TrackListAdapterLibraryRoles {
class TrackListAdapter(
    private val imageLoader: ImageLoading,
    private val placeholderResId: Int,
    private val dispatcher: MultiRoleAdapter,
    private val durationFormatter: DurationFormatter,
    private var hasFooter: Boolean = false,
    private val onLoadMore: () -> Unit = ::onTracksList,
    private val onRetry: () -> Unit = ::onTrackList,
) : ItemListAdapter(TrackDiffCallback) {
}
}
