package trimmer

/**
 * The trimmer screen as its views call it (VideoTrimmerFragment implements it): its player surface made anew, and a
 * click on the gallery button (only the grid variant opens the gallery).
 */
interface TrimmerCallback {
    fun recreateSurface()

    fun onGalleryClick(isGridUsed: Boolean)
}
