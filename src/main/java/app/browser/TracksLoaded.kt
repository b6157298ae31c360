/*
 * Track-list result for a first load; toString labels it "Success".
 */
package app.browser

data class TracksLoaded(val trackList: List<ListItem>) : TrackListResult() {

    override fun toString(): String = "Success(trackList=$trackList)"
}
