package app.browser

import com.circliva.circliva.R

/**
 * A music load that failed for want of a connection: the browser waits for the network to come
 * back instead of showing an error.
 */
class NetworkErrorResult : LoadError() {
    override fun getIconResId(): Int = R.drawable.ic_music_error_loading

    override fun getMessageResId(): Int = R.string.no_internet_connection

    override fun equals(other: Any?): Boolean = other is NetworkErrorResult

    override fun hashCode(): Int = getMessageResId()

    override fun toString(): String = "NetworkError"
}
