/*
 * A successful load, carrying the browser's rows as untyped items.
 */
package app.parcel.route

data class SuccessResult(
    @JvmField val data: List<Any>
) : LoadResult()
