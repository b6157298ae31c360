/*
 * OkHttp interceptor that fails a request with an IOException("Network unavailable") before it is
 * sent when the device looks offline, and otherwise passes it down the chain. Kind 1 inspects the
 * transports of the active network directly. Kind 0 and any other value call
 * ApplicationContextHelper.isNetworkAvailable and treat an IllegalStateException from it as
 * offline. Checked exceptions, including those from chain.proceed, leave through rethrow without
 * being declared.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import connectivity.ApplicationContextHelper;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;


public final class NetworkAvailabilityInterceptor implements Interceptor {

    public final ConnectivityManager connectivityManager;
    /**
     * A single exception is created per interceptor and reused for every failure, so its stack
     * trace points at the constructor rather than at the rejected call.
     */
    public final IOException unavailableError;
    public final int kind;

    public NetworkAvailabilityInterceptor(ConnectivityManager manager, int kind) {
        this.kind = kind;
        // A null manager fails here with a NullPointerException.
        manager.getClass();
        this.connectivityManager = manager;
        this.unavailableError = new IOException("Network unavailable");
    }

    // Kind 1 requires an active network with a Wi-Fi, cellular, Ethernet or Bluetooth transport;
    // other kinds ask ApplicationContextHelper whether the network is available.
    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            switch (this.kind) {
                case 0: {
                    IOException error = this.unavailableError;
                    try {
                        if (ApplicationContextHelper.isNetworkAvailable(this.connectivityManager)) {
                            return chain.proceed(chain.request());
                        }
                        throw error;
                    } catch (IllegalStateException ex) {
                        throw error;
                    }
                }
                case 1: {
                    ConnectivityManager manager = this.connectivityManager;
                    Network net = manager.getActiveNetwork();
                    IOException error = this.unavailableError;
                    // Without a default network there is no route for the request.
                    if (net == null) {
                        throw error;
                    }

                    NetworkCapabilities netCaps = manager.getNetworkCapabilities(net);
                    // Capabilities are null when the network is no longer known, for example after
                    // it disconnects between the two calls.
                    if (netCaps == null) {
                        throw error;
                    }
                    // Any one of these four transports is enough. A network reporting only other
                    // transport types is rejected even if it is connected.
                    if (netCaps.hasTransport(1)
                            || netCaps.hasTransport(0)
                            || netCaps.hasTransport(3)
                            || netCaps.hasTransport(2)) {
                        return chain.proceed(chain.request());
                    }
                    throw error;
                }
                default: {
                    IOException error = this.unavailableError;
                    try {
                        if (ApplicationContextHelper.isNetworkAvailable(this.connectivityManager)) {
                            return chain.proceed(chain.request());
                        }
                        throw error;
                    } catch (IllegalStateException ex) {
                        throw error;
                    }
                }
            }
        } catch (Throwable t) {
            // The IOException thrown above and any thrown by chain.proceed pass through unwrapped,
            // although intercept declares no checked exceptions.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
