/*
 * A failed music load, carrying the LoadError that the browser shows.
 */
package app.parcel.route

import app.browser.LoadError

data class ErrorResult(
    @JvmField val exception: LoadError
) : LoadResult()
