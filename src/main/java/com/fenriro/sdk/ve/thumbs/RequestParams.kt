package com.fenriro.sdk.ve.thumbs

/**
 * The handler stores these params and recomputes every thumb meta from them.
 */
internal data class RequestParams(
	val params: ThumbRequestParams
) : ThumbRequest()
