/*
 * Tracks networks reported to it and publishes a ConnectionState through a MutableStateFlow. The
 * state is UNDEFINED until the first check, then CONNECTED while the tracked set is non-empty,
 * otherwise DISCONNECTED. Updates depend on startListenConnectionChanges2, which unregisters any
 * earlier callback before registering a new one, so at most one stays registered. launchEvent adds
 * a network and republishes the state. When the connectivity service is unavailable, nothing is
 * registered.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.util.Log;

import app.files.NetworkAvailabilityCallback;
import app.gallery3.ConnectionState;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import helpers.TextHelpers;

import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionManager {

    @NotNull
    public final MutableStateFlow state;
    public NetworkAvailabilityCallback networkCallback;
    /**
     * Raw set of Network objects, so reporting the same network twice still counts once.
     */
    public final HashSet connections;
    @Nullable
    public final ConnectivityManager connectivityManager;

    public ConnectionManager(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.state = StateFlowKt.MutableStateFlow(ConnectionState.UNDEFINED);
        Object serviceSafe = context.getSystemService("connectivity");
        // A missing or unexpected service leaves this null, and every registration step below is
        // then skipped.
        this.connectivityManager = serviceSafe instanceof ConnectivityManager ? (ConnectivityManager) serviceSafe : null;
        this.connections = new HashSet();
    }

    // Publishes CONNECTED while at least one tracked network remains.
    public static final void checkValidNetworks2(ConnectionManager connect) {
        String msg = "checkValidNetworks(); connections = ";
        TextHelpers.logWithValue(connect.connections.size(), msg, "ConnectionManager");
        MutableStateFlow mutable = connect.state;
        ConnectionState newState = (connect.connections.size() > 0) ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        mutable.getClass();
        // StateFlow ignores a value equal to the current one, so collectors see only changes such
        // as CONNECTED to DISCONNECTED.
        mutable.setValue(newState);
    }

    // A network that reaches the internet joins the tracked set, and the state is published again.
    public final void launchEvent(Network network) {
        connections.add(network);
        checkValidNetworks2(this);
    }

    public final void startListenConnectionChanges2() {
        Log.d("ConnectionManager", "startListenConnectionChanges()");
        NetworkAvailabilityCallback previousCallback = this.networkCallback;
        // Removing the old callback first keeps two callbacks from feeding the same set when this
        // method is called repeatedly.
        if (previousCallback != null && this.connectivityManager != null) {
            this.connectivityManager.unregisterNetworkCallback(previousCallback);
        }
        this.networkCallback = new NetworkAvailabilityCallback(this, 2);
        // The request requires capability 12 and adds no other filters.
        NetworkRequest makeNet = new NetworkRequest.Builder().addCapability(12).build();
        NetworkAvailabilityCallback makeNetCallback = this.networkCallback;
        if (makeNetCallback != null) {
            ConnectivityManager connMangr = this.connectivityManager;
            if (connMangr != null) {
                connMangr.registerNetworkCallback(makeNet, makeNetCallback);
            }
        }
    }
}
