/*
 * Message codec that passes standard values through the base codec and sends other supported
 * objects as references into a shared instance manager. When it writes an object the manager does
 * not yet hold, it registers the object and asks the Dart side, over a channel for that type, to
 * create a matching proxy. It then writes a tag byte followed by the identifier. Reading reverses
 * this by looking the identifier up in the manager's weak table. Each creation outcome goes to a
 * FailureLogger, which logs only failures.
 */
package geocoding;

import app.flow.Results;
import app.dispatch.DispatchingListener;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.util.Log;

import app.bridge.ResultHandler;

import messaging.MethodChannelImpl;

import compat.GeocoderCompat;

import java.io.ByteArrayOutputStream;
import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import messaging.MessageCodec;
import messaging.BinaryMessenger;


import support.ValueErrors;

import unnamed.BaseMessageCodec;

public final class ProxyApiCodec extends BaseMessageCodec {
    /**
     * Supplies the messenger, the instance manager, the codec for the creation channels and the
     * flag that suppresses calls to Dart.
     */
    public final ResultHandler registrar;

    public ProxyApiCodec(ResultHandler pigeonRegistrar) {
        super(1);
        this.registrar = pigeonRegistrar;
    }

    /**
     * Only writes a warning; callers carry on afterwards, so a failed proxy creation does not by
     * itself stop the value from being written.
     */
    public static final void logFailure(String typeName, Object instance, Throwable error) {
        Log.w("PigeonProxyApiBaseCodec", "Failed to create new Dart proxy instance of " + typeName + ": " + instance + ". " + error);
    }

    // Type -128 marks a reference to an instance held by the instance manager.
    @Override
    public final Object readValueOfType(byte type, ByteBuffer byteBuffer) {
        if (type != -128) {
            return super.readValueOfType(type, byteBuffer);
        }
        // The payload after the tag is itself a value that must be a Long identifier; a null or
        // another type throws here.
        Object value = readValue(byteBuffer);
        value.getClass();
        long identifier = ((Long) value).longValue();
        InstanceManager instanceManager = this.registrar.instanceManager;
        instanceManager.removeCollectedInstances();
        Reference reference = instanceManager.weakInstances.get((Long) value);
        Object instance = reference != null ? reference.get() : null;
        // A missing or collected instance is logged and returned as null rather than thrown.
        if (instance == null) {
            Log.e("PigeonProxyApiBaseCodec", "Failed to find instance with identifier: " + identifier);
        }
        return instance;
    }

    @Override
    public final void writeValue(ByteArrayOutputStream byteArrayOutputStream, Object obj) {
        MessageCodec options;
        ResultHandler pigeonRegistrar = this.registrar;
        BinaryMessenger messenger = pigeonRegistrar.messenger;
        InstanceManager instanceManager = pigeonRegistrar.instanceManager;
        byteArrayOutputStream.getClass();
        // Standard values, null included, go to the base codec unchanged; only other objects
        // become instance references.
        if ((obj instanceof Boolean) || (obj instanceof byte[]) || (obj instanceof Double) || (obj instanceof double[]) || (obj instanceof float[]) || (obj instanceof Integer) || (obj instanceof int[]) || (obj instanceof List) || (obj instanceof Long) || (obj instanceof long[]) || (obj instanceof Map) || (obj instanceof String) || obj == null) {
            super.writeValue(byteArrayOutputStream, obj);
            return;
        }
        if (obj instanceof Address) {
            Address address = (Address) obj;
            FailureLogger failureLogger = new FailureLogger(obj, 0);
            // While calls to Dart are ignored, nothing is registered and the failure is only
            // logged, so an object the manager does not already hold falls through to the
            // unsupported-value error at the end.
            if (pigeonRegistrar.ignoreCallsToDart) {
                failureLogger.invoke(Results.failure(new ProxyApiException("ignore-calls-error", "Calls to Dart are being ignored.", "")));
            } else {
                // A known object needs no new proxy, so success is reported at once.
                if (instanceManager.containsInstance(address)) {
                    failureLogger.invoke(Results.success(Unit.INSTANCE));
                } else {
                    // Registering before sending makes the identifier sent to Dart the same one
                    // that is written after the tag below.
                    long addressId = instanceManager.addInstance(address);
                    options = pigeonRegistrar.getCodec();
                    // The logger is wrapped in a listener for the reply instead of being invoked
                    // here.
                    new MethodChannelImpl(messenger, "dev.flutter.pigeon.geocoding_android.Address.pigeon_newInstance", options, null).send(CollectionsKt.listOf(Long.valueOf(addressId)), new DispatchingListener(failureLogger, 11));
                }
            }
        } else if (obj instanceof GeocodeRect) {
            GeocodeRect bounds = (GeocodeRect) obj;
            FailureLogger failureLogger2 = new FailureLogger(obj, 1);
            if (pigeonRegistrar.ignoreCallsToDart) {
                failureLogger2.invoke(Results.failure(new ProxyApiException("ignore-calls-error", "Calls to Dart are being ignored.", "")));
            } else {
                if (instanceManager.containsInstance(bounds)) {
                    failureLogger2.invoke(Results.success(Unit.INSTANCE));
                } else {
                    long boundsId = instanceManager.addInstance(bounds);
                    // Bounds send their four corner coordinates after the identifier, in the order
                    // lower-left latitude, lower-left longitude, upper-right latitude, upper-right
                    // longitude.
                    double lowerLeftLatitude = bounds.lowerLeftLatitude;
                    double lowerLeftLongitude = bounds.lowerLeftLongitude;
                    double upperRightLatitude = bounds.upperRightLatitude;
                    double upperRightLongitude = bounds.upperRightLongitude;
                    options = pigeonRegistrar.getCodec();
                    new MethodChannelImpl(messenger, "dev.flutter.pigeon.geocoding_android.GeographicBounds.pigeon_newInstance", options, null).send(CollectionsKt.listOf(Long.valueOf(boundsId), Double.valueOf(lowerLeftLatitude), Double.valueOf(lowerLeftLongitude), Double.valueOf(upperRightLatitude), Double.valueOf(upperRightLongitude)), new DispatchingListener(failureLogger2, 15));
                }
            }
        } else if (obj instanceof Build) {
            Build build = (Build) obj;
            FailureLogger failureLogger3 = new FailureLogger(obj, 2);
            if (pigeonRegistrar.ignoreCallsToDart) {
                failureLogger3.invoke(Results.failure(new ProxyApiException("ignore-calls-error", "Calls to Dart are being ignored.", "")));
            } else {
                if (instanceManager.containsInstance(build)) {
                    failureLogger3.invoke(Results.success(Unit.INSTANCE));
                } else {
                    long buildId = instanceManager.addInstance(build);
                    options = pigeonRegistrar.getCodec();
                    new MethodChannelImpl(messenger, "dev.flutter.pigeon.geocoding_android.Build.pigeon_newInstance", options, null).send(CollectionsKt.listOf(Long.valueOf(buildId)), new DispatchingListener(failureLogger3, 12));
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && GeocoderCompat.isGeocodeListener(obj)) {
            Geocoder.GeocodeListener listener = GeocoderCompat.asGeocodeListener(obj);
            FailureLogger failureLogger6 = new FailureLogger(obj, 3);
            listener.getClass();
            if (pigeonRegistrar.ignoreCallsToDart) {
                failureLogger6.invoke(Results.failure(new ProxyApiException("ignore-calls-error", "Calls to Dart are being ignored.", "")));
            } else {
                if (instanceManager.containsInstance(listener)) {
                    failureLogger6.invoke(Results.success(Unit.INSTANCE));
                } else {
                    // A listener the manager does not hold is never registered here; the failure
                    // is logged and, since the listener is still not contained, it reaches the
                    // unsupported-value error.
                    failureLogger6.invoke(Results.failure(new ProxyApiException("new-instance-error", "Attempting to create a new Dart instance of GeocodeListener, but the class has a nonnull callback method.", "")));
                }
            }
        } else if (obj instanceof Geocoder) {
            Geocoder geocoder = (Geocoder) obj;
            FailureLogger failureLogger4 = new FailureLogger(obj, 4);
            if (pigeonRegistrar.ignoreCallsToDart) {
                failureLogger4.invoke(Results.failure(new ProxyApiException("ignore-calls-error", "Calls to Dart are being ignored.", "")));
            } else {
                if (instanceManager.containsInstance(geocoder)) {
                    failureLogger4.invoke(Results.success(Unit.INSTANCE));
                } else {
                    long geocoderId = instanceManager.addInstance(geocoder);
                    options = pigeonRegistrar.getCodec();
                    new MethodChannelImpl(messenger, "dev.flutter.pigeon.geocoding_android.Geocoder.pigeon_newInstance", options, null).send(CollectionsKt.listOf(Long.valueOf(geocoderId)), new DispatchingListener(failureLogger4, 14));
                }
            }
        } else if (obj instanceof Locale) {
            Locale locale = (Locale) obj;
            // Mode 5 reaches the logger's default branch, which names Locale.
            FailureLogger failureLogger5 = new FailureLogger(obj, 5);
            if (pigeonRegistrar.ignoreCallsToDart) {
                failureLogger5.invoke(Results.failure(new ProxyApiException("ignore-calls-error", "Calls to Dart are being ignored.", "")));
            } else {
                if (instanceManager.containsInstance(locale)) {
                    failureLogger5.invoke(Results.success(Unit.INSTANCE));
                } else {
                    long localeId = instanceManager.addInstance(locale);
                    options = pigeonRegistrar.getCodec();
                    new MethodChannelImpl(messenger, "dev.flutter.pigeon.geocoding_android.Locale.pigeon_newInstance", options, null).send(CollectionsKt.listOf(Long.valueOf(localeId)), new DispatchingListener(failureLogger5, 17));
                }
            }
        }
        // Known instances are written as a tag followed by their identifier.
        if (instanceManager.containsInstance(obj)) {
            // write takes an int and keeps its low eight bits, so 128 becomes byte 0x80, which
            // readValueOfType sees as the signed value -128.
            byteArrayOutputStream.write(128);
            instanceManager.removeCollectedInstances();
            // The lookup key is a fresh IdentityWeakReference; it matches the stored key because
            // both equality and hash go by identity.
            Long l = instanceManager.identifiers.get(new IdentityWeakReference(obj, null));
            if (l != null) {
                // Holding the object in strongInstances keeps it reachable after it has been sent,
                // until the mode-0 handler removes that identifier.
                instanceManager.strongInstances.put(l, obj);
            }
            // The Long is written through this same method, which hands it to the base codec; a
            // null identifier is written as null.
            writeValue(byteArrayOutputStream, l);
            return;
        }
        // Objects of unsupported types, and supported ones that could not be registered, end here.
        ValueErrors.unsupportedValue(obj, "' of type '", obj.getClass().getName(), "'", "Unsupported value: '");
    }
}
