/*
 * Track-list result for an appended page; toString labels it "SuccessLoadMore".
 */
package app.browser

data class MoreTracksLoaded(val trackList: List<ListItem>) : TrackListResult() {

    override fun toString(): String = "SuccessLoadMore(trackList=$trackList)"
}
