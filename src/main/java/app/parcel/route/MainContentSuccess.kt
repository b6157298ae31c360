/*
 * A successful home-screen load, carrying the MainContent to display.
 */
package app.parcel.route

data class MainContentSuccess(
    @JvmField val content: MainContent
) : LoadResult()
