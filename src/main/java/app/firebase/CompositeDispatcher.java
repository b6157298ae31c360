package app.firebase;

import a4.ValueConsumer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import dj.ResultFunction;

import com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction;

import ej.CombineAudioContinuation;

import f3.CameraRenderer;

import geocoding.ProxyApiException;

import callbacks.BufferPool;

import g4.LoadState;

import app.geocode.GeocodingApi;

import gm.FeatureChecker;

import h2.CaptionsResult;

import com.google.crypto.tink.Key;

import j2.SubtitleCue;

import j4.PlaybackPosition;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.spec.SecretKeySpec;

import k2.ConfigProvider;

import app.crypto.legacy.HmacKeyParams;
import app.crypto.legacy.HmacParams;

import kotlin.collections.CollectionsKt;

import app.adapter.AbstractEffectProvider;

import messaging.MessageHandler;

import unnamed.AssetPathUtils;

import app.wrapper2.ComponentProvider;

import yj.CtrCipher;
import yj.EncryptThenMac;
import yj.HmacFunction;
import yj.TruncatedMac;

import zj.KeyMaterial;

/**
 * One class serves many interfaces. The kind field picks the branch that handleMessage, apply
 * and getComponent take.
 */
public final class CompositeDispatcher implements ValueConsumer, ComponentProvider, ResultFunction, PrimitiveConstructionFunction, FeatureChecker, ConfigProvider, MessageHandler {
    public final int kind;

    /**
     * The api argument is not kept. This constructor only fixes kind at 17.
     */
    public CompositeDispatcher(GeocodingApi api) {
        kind = 17;
    }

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

    @Override
    public void accept(Object value) {
        ((ExecutorService) value).shutdown();
    }

    @Override
    public Object apply(Object value) {
        // Each branch casts the value to a different type, so the value must match the kind. A
        // mismatch throws ClassCastException.
        switch (this.kind) {
            case 6:
                return CombineAudioContinuation.copyOf(((CameraRenderer) value).items);
            case 10:
                return ((AbstractEffectProvider) value).getClass().getSimpleName();
            case 11:
                return ((CaptionsResult) value).value;
            case 19:
                return ((PlaybackPosition) value).position;
            case 20:
                return (LoadState) value;
            case 26:
                return ((SubtitleCue) value).payload;
            default:
                {
                    // Kinds not listed here, including 17, read a PlaybackPosition.
                    // -9223372036854775807 is Long.MIN_VALUE + 1.
                    long position = ((PlaybackPosition) value).position;
                    // An unset value maps to 0.
                    return position == -9223372036854775807L ? 0L : position;
                }
        }
    }

    @Override
    public Object getComponent(androidx.lifecycle.b_2 container) {
        // Kind 12 returns the scheduled executor from ExecutorsRegistrar. All other kinds delegate
        // to TransportRegistrar.
        switch (kind) {
            case 12:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            default:
                return TransportRegistrar.b(container);
        }
    }

    @Override
    public boolean supportsFeature(int keySize, int ivSize, int prefixType, int cipher, int digest) {
        // Reports no support for any combination of parameters.
        return false;
    }

    @Override
    public Object constructPrimitive(Key parameters) throws InvalidAlgorithmParameterException {
        // Builds an encrypt-then-MAC primitive. The CTR cipher comes from the cipher key and the
        // truncated HMAC from the MAC key.
        HmacKeyParams key = (HmacKeyParams) parameters;
        // Reads the static field so the class is initialized first.
        Object compatibility = CtrCipher.COMPATIBILITY;
        byte[] cipherKeyBytes = ((KeyMaterial) key.cipherKey.data).toByteArray();
        HmacParams keyParameters = key.parameters;
        int ivSize = keyParameters.ivSize;
        CtrCipher cipher = new CtrCipher(ivSize, cipherKeyBytes);
        // The hash name is appended to "HMAC". For example, a hash name of SHA256 gives
        // "HMACSHA256".
        String algorithm = "HMAC" + keyParameters.hashName;
        byte[] macKeyBytes = ((KeyMaterial) key.macKey.data).toByteArray();
        // The key spec gets only the bare "HMAC" label. The full algorithm name goes to
        // HmacFunction.
        SecretKeySpec spec = new SecretKeySpec(macKeyBytes, "HMAC");
        HmacFunction function = new HmacFunction(algorithm, spec);
        int tagSize = keyParameters.tagSize;
        // The same tagSize both truncates the MAC and is passed to EncryptThenMac, so the two must
        // agree.
        TruncatedMac mac = new TruncatedMac(function, tagSize);
        byte[] prefix = key.outputPrefix.toByteArray();
        return new EncryptThenMac(cipher, mac, tagSize, prefix);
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
