package app.files

import android.content.Context
import android.net.ConnectivityManager

/**
 * The connectivity service and one network callback for the template screens, which register and
 * unregister it; each network gained or lost reaches [changeListener] on the main thread.
 */
class NetworkModule(context: Context) {
    @JvmField
    val connectivityManager: ConnectivityManager = context.getSystemService(ConnectivityManager::class.java)

    @JvmField
    val networkCallback = NetworkAvailabilityCallback(this, 1)

    /** Told whether a network was gained (true) or lost (false). */
    @JvmField
    var changeListener: ((Boolean) -> Unit)? = null

    /** Run when a network becomes available, for a callback made with key 0. */
    @JvmField
    var callback: (() -> Unit)? = null
}
