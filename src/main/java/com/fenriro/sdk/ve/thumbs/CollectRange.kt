/*
 * Requests thumbs only for the given ranges of the videos.
 */
package com.fenriro.sdk.ve.thumbs

data class CollectRange(
	val ranges: ArrayList<LongRange>
) : ThumbRequest()
