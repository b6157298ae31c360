package app.export.video

/**
 * How a slideshow export fits each image into the video frame; the exporter picks the
 * [ImageFitter] scale type by the mode's order.
 */
enum class SlideFitMode {
    /** The whole image, letterboxed on the shorter side (scale type 1). */
    FIT,

    /** Cropped a little for ratios near the frame's, letterboxed for the others (scale type 0). */
    AUTO,

    /** The frame filled, the excess cropped (scale type 2). */
    FILL
}
