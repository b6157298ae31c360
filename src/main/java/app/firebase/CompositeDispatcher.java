package app.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import geocoding.ProxyApiException;

import callbacks.BufferPool;

import gm.FeatureChecker;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

import kotlin.collections.CollectionsKt;

import messaging.MessageHandler;

import unnamed.AssetPathUtils;

/**
 * One class serves many interfaces. The kind field picks the branch that handleMessage takes.
 */
public final class CompositeDispatcher implements FeatureChecker, MessageHandler {
    public final int kind;

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The message shows the character, not its code. For example, 65 at index 3 gives "Failed
     * writing A at index 3".
     */
    public static void throwWriteFailure(int character, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) character + " at index " + index);
    }

    public static void throwRuntimeWithCode(int code, String prefix) {
        String message = new StringBuilder(prefix).append(code).toString();
        throw new RuntimeException(message);
    }

    public static void throwIllegalArgumentAppending(int code, StringBuilder builder) {
        builder.append(code);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // String concatenation turns null parts into the text "null".
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalStateFor(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwSecurityFor(String prefix, Object value, Throwable cause) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new SecurityException(message, cause);
    }

    public static void throwIllegalArgumentAppending(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwIllegalArgumentWith(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * This has no throws clause, yet it always throws a checked IOException through sneakyThrow.
     */
    public static void throwIOException(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable e) {
            // sneakyThrow never returns. The throw keyword only lets the method end in a throw
            // under Java's flow rules.
            throw sneakyThrow(e);
        }
    }

    public static void throwGeneralSecurity(String message) {
        try {
            throw new GeneralSecurityException(message);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void handleMessage(Object result, BufferPool channel) {
        // Kind 17 replies with the SDK level. Every other kind replies with an
        // unsupported-operation error.
        switch (kind) {
            case 17:
                {
                    List list;
                    try {
                        // A success reply is a one-element list that holds the SDK level as a
                        // Long.
                        list = CollectionsKt.listOf(Long.valueOf(Build.VERSION.SDK_INT));
                    } catch (Throwable e) {
                        // Error replies are three-element lists of code, message and details. A
                        // ProxyApiException supplies its own three values. Any other throwable gives
                        // its class name, its text, and its cause with the stack trace.
                        if (e instanceof ProxyApiException) {
                            Object[] values = new Object[3];
                            ProxyApiException error = (ProxyApiException) e;
                            String message = error.message;
                            Object details = error.details;
                            values[0] = error.code;
                            values[1] = message;
                            values[2] = details;
                            list = CollectionsKt.listOf(values);
                        } else {
                            list = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                                    AssetPathUtils.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                        }
                    }
                    channel.reply(list);
                    return;
                }
            default:
                {
                    String[] values = new String[3];
                    // This exception is built but never thrown. Only its name, text and stack
                    // trace go into the reply.
                    Throwable e = new UnsupportedOperationException("Call references class `android.location.Geocoder.GeocodeListener`, which requires api version 33.");
                    values[0] = e.getClass().getSimpleName();
                    values[1] = e.toString();
                    values[2] = AssetPathUtils.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e));
                    channel.reply(CollectionsKt.listOf(values));
                    return;
                }
        }
    }

    @Override
    public String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Gives an empty string when no application info is available.
        if (applicationInfo != null) {
            return String.valueOf(applicationInfo.minSdkVersion);
        }
        return "";
    }

    public CompositeDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * The message is the prefix followed by the value. MaxLifecycleEnforcer.findViewPager2 reports a
     * parent that isn't a ViewPager2 through it; this is throwIllegalStateFor under the name it calls.
     */
    public static void throwIllegalStateMessage(Object value, String prefix) {
        throwIllegalStateFor(value, prefix);
    }

    /**
     * Throws a GeneralSecurityException with the message and no cause, like the throws beside its
     * callers in LegacyProtoSerializer.parseKey; this is throwGeneralSecurity under the name they call.
     */
    public static void throwSecurityException(String message) {
        throwGeneralSecurity(message);
    }

    /**
     * Reports a negative array size without throwing: EditorUtils.copyOfFloats, which calls it, then
     * gives null, as its comment says. Like reportError, it only logs.
     */
    public static void invalidSize() {
        Assertions.reportError("Negative array size");
    }

    /**
     * Logs the message without throwing; the caller goes on with null (ThunkDispatcherLibraryRoles
     * kind 28, a missing "EXTRA_DATA"). This is Assertions.reportError under the name it calls.
     */
    public static void reportError(String message) {
        Assertions.reportError(message);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)". The method
        // itself never returns.
        throw (T) thrown;
    }
}
