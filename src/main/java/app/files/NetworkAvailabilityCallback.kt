/*
 * Routes connectivity callbacks by key: 0 runs a NetworkModule callback when a network appears, 1
 * posts a NetworkStateRunnable with true on availability and false on loss to the shared handler,
 * and other keys drive a ConnectionManager. Each branch casts owner without checking, so the owner
 * must be the type its key expects or a ClassCastException follows.
 */
package app.files

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.connectivity.NetworkStateRunnable
import app.core.ConnectionManager
import app.threading.HandlerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkAvailabilityCallback(val owner: Any, val key: Int) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (key) {
            0 -> {
                super.onAvailable(network)
                (owner as NetworkModule).callback?.invoke()
            }

            1 -> {
                HandlerHolder.handler().post(NetworkStateRunnable(this, true))
            }

            else -> {
                (owner as ConnectionManager).apply {
                    // Only networks reporting internet capability trigger launchEvent, which runs
                    // on a new IO coroutine instead of the callback thread.
                    if (connectivityManager?.getNetworkCapabilities(network)
                            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                    ) CoroutineScope(Dispatchers.IO).launch { launchEvent(network) }
                }
            }
        }
    }

    override fun onLost(network: Network) {
        when (key) {
            1 -> {
                HandlerHolder.handler().post(NetworkStateRunnable(this, false))
            }

            2 -> {
                (owner as ConnectionManager).apply {
                    connections.remove(network)
                    ConnectionManager.checkValidNetworks2(this)
                }
            }

            else -> {
                // Key 0 and any key other than 1 or 2 get only the base handling when a network is
                // lost.
                super.onLost(network)
            }
        }
    }
}
