package app.connectivity

import app.files.NetworkAvailabilityCallback
import app.files.NetworkModule

/** Tells the callback's network module, on the thread that runs it, whether a network was gained or lost. */
class NetworkStateRunnable(private val callback: NetworkAvailabilityCallback, private val available: Boolean) : Runnable {
    override fun run() {
        (callback.owner as NetworkModule).changeListener?.invoke(available)
    }
}
