package app.captions3

/**
 * Whether captions can be made for the edited videos (CaptionsProcessor2.checkAvailability), and
 * if not, why. The editor's overlay reads the ordinals: the first two open the captions screen,
 * the next two show a message for several videos and for a slideshow.
 */
enum class CaptionsStatus {
    AVAILABLE,
    NOT_AVAILABLE_SLIDESHOW_OR_PIP,
    NOT_AVAILABLE_MULTIPLE_ITEMS,
    NOT_AVAILABLE_SLIDESHOW,
    NOT_AVAILABLE
}
