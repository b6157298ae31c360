package app.firebase;

import app.flow.Results;
import app.editor.LambdaDispatcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import b0.TransportEntryBuilder;

import okhttp3.logging.HttpLoggingInterceptor.Logger;

import app.effects.gl.BinaryIntOperator;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import dg.TransportEntry;

import dj.ResultFunction;

import com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction;

import e3.TrackContainer;

import ej.GarneRexFragment;
import ej.CombineAudioContinuation;

import geocoding.ProxyApiException;

import callbacks.BufferPool;

import g4.ActivityHost;

import messaging.ReplyHandler;
import gm.FeatureChecker;

import h4.DefaultProvider;

import hh.ThrowableLog;

import com.google.crypto.tink.Key;


import j4.ParserConfig;
import j4.PlaybackPosition;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import app.core2.ServiceInitializer;

import app.crypto.legacy.CaptionsBottomSheet;
import app.crypto.legacy.ExportConfig;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import app.adapter.AbstractEffectProvider;
import app.adapter.DiBinding;

import ng.PriorityMapper;

import messaging.MessageHandler;

import unnamed.AssetPathUtils;

import app.wrapper2.ComponentProvider;

import yj.AesEaxKey;

import zj.KeyMaterial;

/**
 * One class serves many interfaces, and the kind field picks the branch.
 */
public final class ModelHandler implements ComponentProvider, BinaryIntOperator, ResultFunction, PrimitiveConstructionFunction, ReplyHandler, FeatureChecker, DiBinding, Logger, ServiceInitializer, MessageHandler {
    public final int kind;

    /**
     * The dispatcher argument is not kept. This constructor only fixes kind at 17.
     */
    public ModelHandler(LambdaDispatcher dispatcher) {
        kind = 17;
    }

    public static void throwNullSubfield(int index, Object source) {
        // For example, index 2 gives "Source subfield 2 is present but null: " followed by the
        // source.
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

    public static void throwIllegalArgumentFor(Object value, int code, String prefix) {
        // The message is the prefix, then the code, then the value.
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
     * Throws a checked IOException even though none is declared.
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
        // Always replies with the unsupported-operation error list, whatever the kind or the
        // result.
        String[] values = new String[3];
        Throwable e = new UnsupportedOperationException("Call references class `android.location.Geocoder.GeocodeListener`, which requires api version 33.");
        values[0] = e.getClass().getSimpleName();
        values[1] = e.toString();
        values[2] = AssetPathUtils.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e));
        channel.reply(CollectionsKt.listOf(values));
    }

    @Override
    public String extract(Context context) {
        // The features are checked in order: tv, watch, auto, embedded. A device that reports
        // several gets the first match. If none match, the result is an empty string.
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
    public Object apply(Object value) {
        switch (this.kind) {
            case 10:
                // Maps each track through CompositeDispatcher kind 11, which reads each
                // CaptionsResult's value. The result is then copied into a list.
                return CombineAudioContinuation.copyOfList(GarneRexFragment.transform(((TrackContainer) value).getTracks().items,
                        new CompositeDispatcher(11)));
            case 19:
                return ((PlaybackPosition) value).data;
            default:
                {
                    // Lists each transport context that has at least one event. DISTINCT collapses
                    // a context that is referenced by several events.
                    Cursor cursor = ((SQLiteDatabase) value)
                            .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    ArrayList results;
                    try {
                        results = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TransportEntryBuilder builder = TransportEntry.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapper.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text, and flag 0 is Base64.DEFAULT.
                            // Missing extras stay null.
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            results.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed even when building a row throws.
                        cursor.close();
                    }
                    return results;
                }
        }
    }

    @Override
    public Object getComponent(androidx.lifecycle.b_2 container) {
        switch (kind) {
            case 12:
                // Kind 12 returns the executor held in ExecutorsRegistrar.b. All other kinds
                // delegate to TransportRegistrar.a.
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                return TransportRegistrar.a(container);
        }
    }

    @Override
    public AbstractEffectProvider[] getProviders() {
        switch (kind) {
            case 20:
                // Kind 20 gives a single ActivityHost provider. Every other kind gives a single
                // DefaultProvider.
                return new AbstractEffectProvider[]{new ActivityHost(ParserConfig.DEFAULT, 16)};
            default:
                return new AbstractEffectProvider[]{new DefaultProvider()};
        }
    }

    @Override
    public int apply2(int windowIndex, int windowCount) {
        // Only window index 0 is accepted, and the window count is returned unchanged. For
        // example, (0, 5) gives 5.
        if (windowIndex != 0) {
            throw new InvalidParameterException("window should be equal 0");
        }
        return windowCount;
    }

    @Override
    public Object constructPrimitive(Key parameters) throws GeneralSecurityException {
        ExportConfig key = (ExportConfig) parameters;
        // Reads the static field so the class is initialized first.
        ThrowableLog compatibility = AesEaxKey.COMPATIBILITY;
        // If this check fails, creation throws "Can not use AES-EAX in FIPS-mode.".
        if (com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
            CaptionsBottomSheet keyParameters = key.parameters;
            // Only a tag size of 16 is accepted. For example, 12 throws GeneralSecurityException.
            if (keyParameters.tagSize != 16) {
                String message = "AesEaxJce only supports 16 byte tag size, not " + keyParameters.tagSize;
                throw new GeneralSecurityException(message);
            }
            byte[] keyBytes = ((KeyMaterial) key.key.data).toByteArray();
            int ivSize = keyParameters.ivSize;
            byte[] prefix = key.outputPrefix.toByteArray();
            return new AesEaxKey(ivSize, keyBytes, prefix);
        }
        // This always throws, so the null return is never reached.
        CompositeDispatcher.throwGeneralSecurity("Can not use AES-EAX in FIPS-mode.");
        return null;
    }

    /**
     * Incoming messages are ignored.
     */
    @Override
    public void log(String message) {}

    @Override
    public void onChannelReply(Object result) {
        // A list with more than one element is an error of code, message and details. A shorter
        // list means success. A non-list result means the channel could not be reached.
        if (result instanceof List) {
            List list = (List) result;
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
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)". The method
        // itself never returns.
        throw (T) thrown;
    }
}
