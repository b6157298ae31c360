package com.fenriro.sdk.ve.thumbs

/**
 * A message for the thumbnail collector thread; ThumbHandler acts on each kind in handleMessage.
 */
abstract class ThumbRequest

/** Stops the current collection. */
object StopRequest : ThumbRequest()

/** Ends the collector thread's looper. */
object ReleaseRequest : ThumbRequest()
