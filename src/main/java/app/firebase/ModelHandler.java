/*
 * Provides several single-method interfaces in one class: a message handler, a device-type feature
 * checker, an int operator, a logger, and a handler for channel replies. The message handler
 * always answers with a three-element error list saying that geocode listeners need API 33. The
 * reply handler turns a channel answer into a success or a ProxyApiException failure. The static
 * helpers each build a message and throw; none of them returns normally. The methods share no
 * mutable state.
 */
package app.firebase;

import app.flow.Results;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;


import okhttp3.logging.HttpLoggingInterceptor.Logger;

import app.effects.gl.BinaryIntOperator;



import dj.ResultFunction;

import com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction;



import geocoding.ProxyApiException;

import callbacks.BufferPool;


import messaging.ReplyHandler;
import gm.FeatureChecker;



import com.google.crypto.tink.Key;



import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import app.core2.ServiceInitializer;


import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;



import messaging.MessageHandler;

import unnamed.AssetPathUtils;




public final class ModelHandler implements BinaryIntOperator, ReplyHandler, FeatureChecker, Logger, ServiceInitializer, MessageHandler {
    public final int kind;


    /**
     * Message example: index 2 and source "row" give "Source subfield 2 is present but null: row".
     */
    public static void throwNullSubfield(int index, Object source) {
        String message = "Source subfield " + index + " is present but null: " + source;
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgumentWithCode(int code, String prefix) {
        String message = new StringBuilder(prefix).append(code).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwAssertion(Object detail) {
        throw new AssertionError(detail);
    }

    /**
     * The code goes between the prefix and the value: prefix "size ", code 3 and value "x" give
     * "size 3x".
     */
    public static void throwIllegalArgumentFor(Object value, int code, String prefix) {
        String message = new StringBuilder(prefix).append(code).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateFor(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString().toString();
        throw new IllegalStateException(message);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    /**
     * The three values are appended straight after the prefix, with no separators between them.
     */
    public static void throwIllegalStateFor(String prefix, Object first, Object second, Object third) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new IllegalStateException(message);
    }

    public static void throwRuntimeWithCause(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwRuntimeAppending(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new RuntimeException(message);
    }

    public static void throwIllegalArgumentWith(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgumentFor(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    /**
     * The checked IOException leaves through sneakyThrow, so callers need not declare it, but a
     * catch by type still matches it.
     */
    public static void throwIOExceptionFor(Object value, String prefix) {
        try {
            throw new IOException(new StringBuilder(prefix).append(value).toString());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void throwRuntimeFor(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new RuntimeException(message);
    }

    @Override
    public void handleMessage(Object result, BufferPool channel) {
        // The reply uses the error form of class name, text and details. The exception is built
        // only to fill these three values and is never thrown, so its cause is null.
        String[] values = new String[3];
        Throwable e = new UnsupportedOperationException("Call references class `android.location.Geocoder.GeocodeListener`, which requires api version 33.");
        values[0] = e.getClass().getSimpleName();
        values[1] = e.toString();
        values[2] = AssetPathUtils.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e));
        channel.reply(CollectionsKt.listOf(values));
    }

    @Override
    public String extract(Context context) {
        // The checks run in this order, so a device reporting several of these features gets the
        // first match. A device with none of them gets the empty string.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            return "embedded";
        }
        return "";
    }




    @Override
    public int apply2(int windowIndex, int windowCount) {
        // Only window 0 is accepted, and for it the result is just the count: apply2(0, 5) gives
        // 5.
        if (windowIndex != 0) {
            throw new InvalidParameterException("window should be equal 0");
        }
        return windowCount;
    }


    /**
     * Every message is discarded.
     */
    @Override
    public void log(String message) {}

    @Override
    public void onChannelReply(Object result) {
        // A list reply means the channel answered. Anything else, including null, is reported as a
        // channel-error failure.
        if (result instanceof List) {
            List list = (List) result;
            // A list with more than one element is an error triple of code, message and details,
            // each cast to String. An empty or single-element list counts as success.
            if (list.size() > 1) {
                String code = (String) list.get(0);
                String message = (String) list.get(1);
                String details = (String) list.get(2);
                Results.failure(new ProxyApiException(code, message, details));
                return;
            }
            Results.success(Unit.INSTANCE);
            return;
        }
        Results.failure(new ProxyApiException("channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.GeocodeListener.onError'.",
                ""));
    }

    public ModelHandler(int kind) {
        this.kind = kind;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
