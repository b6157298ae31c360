package app.captions3

/**
 * Whether captions can be made for the edited videos (CaptionsProcessor2.checkAvailability), and
 * if not, why: the editor shows a message for several videos and for a slideshow.
 */
enum class CaptionsStatus {
    AVAILABLE,
    NOT_AVAILABLE,
    NOT_AVAILABLE_MULTIPLE_ITEMS,
    NOT_AVAILABLE_SLIDESHOW,
    NOT_AVAILABLE_SLIDESHOW_OR_PIP
}
