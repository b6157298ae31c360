package camera

import com.fenriro.sdk.core.AspectRatio

/**
 * Whether the ratio lies outside the portrait frames, from 9:16 to square: a landscape picture (or one narrower
 * than 9:16), whose width is then the side that ThumbnailCreator checks against the resolution's longest side.
 */
fun AspectRatio.inOutOfBordersRange(): Boolean = aspect < 9.0 / 16.0 || aspect > 1.0
