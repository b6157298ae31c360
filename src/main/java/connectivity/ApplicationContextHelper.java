/*
 * Static helpers with no state of their own, so they need no call order. The context and
 * application are looked up through Koin's Android extensions on the scope passed in. Bundles are
 * built by androidx core's bundleOf. Network reachability is read from the active network's
 * capabilities, and an error counts as a network one by its exception class.
 */
package connectivity;

import android.app.Application;
import android.content.Context;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Pair;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

/**
 * The application's context as the definitions get it from their scope, fragment arguments made
 * from pairs, and whether the network reaches the internet or an error is a network one.
 */
public final class ApplicationContextHelper {
    private ApplicationContextHelper() {
    }

    /**
     * Answers false when there is no active network or its capabilities come back null; true needs
     * only the internet capability.
     */
    public static boolean isNetworkAvailable(ConnectivityManager manager) {
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** No host found, no connection made, or no answer in time. */
    public static boolean isNetworkError(Throwable error) {
        return error instanceof UnknownHostException || error instanceof ConnectException
                || error instanceof SocketTimeoutException;
    }

    /**
     * Answers for exactly the same three exception types as isNetworkError.
     */
    public static boolean isNetworkUnavailable(Throwable error) {
        return isNetworkError(error);
    }

    /**
     * Gives the same context as androidContext below; both go to the same Koin call.
     */
    public static Context getContext(Scope scope) {
        return ModuleExtKt.androidContext(scope);
    }

    public static Context androidContext(Scope scope) {
        return ModuleExtKt.androidContext(scope);
    }

    public static Application getApplication(Scope scope) {
        return ModuleExtKt.androidApplication(scope);
    }

    /**
     * The three bundle methods are identical: the pair array goes straight to bundleOf as its
     * varargs, so a call with no pairs gives an empty bundle.
     */
    @SafeVarargs
    public static Bundle bundleOf(Pair<String, ?>... pairs) {
        return BundleKt.bundleOf(pairs);
    }

    @SafeVarargs
    public static Bundle toBundle(Pair<String, ?>... pairs) {
        return BundleKt.bundleOf(pairs);
    }

    @SafeVarargs
    public static Bundle createArguments(Pair<String, ?>... pairs) {
        return BundleKt.bundleOf(pairs);
    }

    public static Bundle createEmptyBundle() {
        return new Bundle();
    }

    /**
     * Two nulls count as equal, and null against a rect as unequal; otherwise RectF.equals
     * compares the four edges.
     */
    public static boolean rectsEqual(RectF first, RectF second) {
        return first == null ? second == null : first.equals(second);
    }
}
