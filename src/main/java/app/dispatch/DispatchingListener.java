/*
 * Routes callbacks from several listener interfaces through one class, with the constructor's kind
 * number choosing which branch runs and target holding the object that branch casts and drives.
 * Incoming messages are decoded from a positional list; a geocoder handle or rectangle is
 * registered under the given identifier, and the reply is a one-element null list on success or a
 * three-element error list. Channel replies become success or failure results passed to a
 * callback. Effect activation, frame data and window inset callbacks forward to their target, and
 * only handleMessage, onChannelReply and onEffectActivated read kind.
 */
package app.dispatch;

import android.util.Log;
import app.geocode.GeocodeResultTask;
import app.geocode.GeocoderListener;
import app.geocode.ReverseGeocodeTask;
import callbacks.BufferPool;
import geocoding.GeocodeRect;
import geocoding.InstanceManager;
import kotlin.collections.CollectionsKt;
import messaging.MessageHandler;
import unnamed.AssetPathUtils;
import app.flow.Results;
import android.view.View;



import app.audio.AudioSearchFragment;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.effects.gl.EffectsRenderer;
import app.photo.ui.FrameState;
import app.photo.ui.PhotoPlayerManager;





import com.fenriro.sdk.effect_player.EffectActivatedListener;
import com.fenriro.sdk.effect_player.FrameDataListener;
import com.fenriro.sdk.types.FaceData;
import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FrxRecognitionResult;



import app.player.EffectActivationListener;




import geocoding.FailureLogger;
import geocoding.ProxyApiException;
import geocoding.RemoveReferenceReply;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;





import messaging.ReplyHandler;











import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;


/**
 * Shared listener implementation; {@code kind} selects which callback body runs for {@code target}.
 */
public final class DispatchingListener implements EffectActivatedListener, EffectActivationListener, OnApplyWindowInsetsListener, MessageHandler, ReplyHandler, FrameDataListener {
    /**
     * Selects the case in each switch. In onChannelReply a value matching no case makes the call
     * do nothing, while handleMessage and onEffectActivated send any unmatched value to their
     * default branch.
     */
    public final int kind;
    /**
     * Each branch casts this to its own expected type, so a kind and target that do not match fail
     * with ClassCastException when the callback fires, not at construction.
     */
    public final Object target;

    /**
     * Stores both values without checking them; the caller must pair kind with a target of the
     * type that kind's branches cast to.
     */
    public DispatchingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleMessage(Object message, BufferPool reply) {
        // Kind 13 registers a listener wrapping the task. Every other kind reads four more doubles
        // and registers a rectangle instead.
        switch (this.kind) {
            case 13: {
                ReverseGeocodeTask host = (ReverseGeocodeTask) this.target;
                // The message must be a List whose first element is a boxed Long identifier. This
                // cast runs before the try block, so a different shape throws to the caller and no
                // reply is sent.
                long longValue = (Long) ((List) message).get(0);
                List outbox;
                try {
                    InstanceManager geocoder = host.resultHandler.instanceManager;
                    GeocoderListener handle = new GeocoderListener(host);
                    // If ensureReady or register throws, the success list is never built and the
                    // catch builds the error reply instead.
                    geocoder.ensureReady();
                    geocoder.register(longValue, handle);
                    // A single null element tells the receiver the call succeeded.
                    outbox = CollectionsKt.listOf((Object) null);
                } catch (Throwable error) {
                    // Error replies always have three entries. For a ProxyApiException they are
                    // its code, message and details. Otherwise they are the exception's simple
                    // class name, its toString text, and one string joining the cause and the
                    // stack trace.
                    if (error instanceof ProxyApiException) {
                        ProxyApiException proxyApiException = (ProxyApiException) error;
                        outbox = CollectionsKt.listOf(proxyApiException.code, proxyApiException.message, proxyApiException.details);
                    } else {
                        outbox = CollectionsKt.listOf(new String[]{error.getClass().getSimpleName(), error.toString(), AssetPathUtils.formatCause("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                    }
                }
                // Reached on both success and failure, so each message that decodes correctly gets
                // exactly one reply.
                reply.reply(outbox);
                return;
            }
            default: {
                GeocodeResultTask resultTask = (GeocodeResultTask) this.target;
                List arguments = (List) message;
                // Positions 0 to 4 must hold a Long identifier followed by four Doubles, read
                // outside the try. For example, [7L, 1.0, 2.0, 3.0, 4.0] registers
                // GeocodeRect(1.0, 2.0, 3.0, 4.0) under identifier 7.
                long longValue = (Long) arguments.get(0);
                double doubleValue = (Double) arguments.get(1);
                double doubleValue2 = (Double) arguments.get(2);
                double doubleValue3 = (Double) arguments.get(3);
                double doubleValue4 = (Double) arguments.get(4);
                List outbox;
                try {
                    InstanceManager geocoder = resultTask.resultHandler.instanceManager;
                    GeocodeRect rect = new GeocodeRect(doubleValue, doubleValue2, doubleValue3, doubleValue4);
                    geocoder.ensureReady();
                    geocoder.register(longValue, rect);
                    outbox = CollectionsKt.listOf((Object) null);
                } catch (Throwable error) {
                    if (error instanceof ProxyApiException) {
                        ProxyApiException proxyApiException = (ProxyApiException) error;
                        outbox = CollectionsKt.listOf(proxyApiException.code, proxyApiException.message, proxyApiException.details);
                    } else {
                        outbox = CollectionsKt.listOf(new String[]{error.getClass().getSimpleName(), error.toString(), AssetPathUtils.formatCause("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                    }
                }
                reply.reply(outbox);
                return;
            }
        }
    }

    @Override
    public void onChannelReply(Object reply) {
        Object owner = this.target;
        // Every handled kind decodes the same way. A List with more than one element is an error
        // triple and becomes a failure. A List of zero or one element becomes success with Unit.
        // Anything that is not a List, null included, becomes a channel-error failure naming the
        // channel that was called.
        switch (this.kind) {
            case 10: {
                RemoveReferenceReply referenceCallback = (RemoveReferenceReply) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    // An error reply carries code, message and details at positions 0, 1 and 2.
                    // For example, ["E", "bad", "d"] yields a failure with those three fields,
                    // while [null] yields success.
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        referenceCallback.invoke(Results.failure(new ProxyApiException(code, message, (String) list.get(2))));
                    } else {
                        referenceCallback.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    // The details field is the empty string for this connection failure.
                    referenceCallback.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            "")));
                }
                return;
            }
            case 11: {
                // Kinds 11, 12, 14, 15 and 17 share this body and differ only in the channel named
                // in the connection-error message.
                FailureLogger failureLogger = (FailureLogger) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, (String) list.get(2))));
                    } else {
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    failureLogger.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Address.pigeon_newInstance'.",
                            "")));
                }
                return;
            }
            case 12: {
                FailureLogger failureLogger = (FailureLogger) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, (String) list.get(2))));
                    } else {
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    failureLogger.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Build.pigeon_newInstance'.",
                            "")));
                }
                return;
            }
            case 14: {
                FailureLogger failureLogger = (FailureLogger) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, (String) list.get(2))));
                    } else {
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    failureLogger.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Geocoder.pigeon_newInstance'.",
                            "")));
                }
                return;
            }
            case 15: {
                FailureLogger failureLogger = (FailureLogger) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, (String) list.get(2))));
                    } else {
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    failureLogger.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.GeographicBounds.pigeon_newInstance'.",
                            "")));
                }
                return;
            }
            case 17: {
                FailureLogger failureLogger = (FailureLogger) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, (String) list.get(2))));
                    } else {
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    failureLogger.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Locale.pigeon_newInstance'.",
                            "")));
                }
                return;
            }
        }
    }

    @Override
    public void onEffectActivated(String effect) {
        // Kind 1 forwards the name to another activation listener. Every other kind treats target
        // as the renderer and activates the effect there.
        switch (this.kind) {
            case 1:
                ((EffectActivationListener) this.target).onEffectActivated(effect);
                return;
            default:
                ((EffectsRenderer) this.target).activateEffect(effect);
                return;
        }
    }

    @Override
    public void onFrameDataProcessed(FrameData frameData) {
        // Ignores kind and always treats target as the photo player manager.
        PhotoPlayerManager photoPlayerManager = (PhotoPlayerManager) this.target;
        // Stays zero when frameData, its recognition result or its face list is null, so the
        // published state then reports no faces.
        int faceCount = 0;
        if (frameData != null) {
            FrxRecognitionResult frxRecognitionResult = frameData.getFrxRecognitionResult();
            Iterable faces = frxRecognitionResult != null ? frxRecognitionResult.getFaces() : null;
            if (faces != null) {
                // Only entries whose hasFace returns true are counted. For example, three entries
                // of which two report a face give faceCount 2.
                ArrayList arrayList = new ArrayList();
                for (Object face : faces) {
                    if (((FaceData) face).hasFace()) {
                        arrayList.add(face);
                    }
                }
                faceCount = arrayList.size();
            }
        }
        MutableStateFlow mutableState = photoPlayerManager.stateFlow;
        Object value;
        // The compare-and-set loop retries until the new FrameState is written, even if another
        // thread changes the flow between the read and the set. The old value is discarded.
        do {
            value = mutableState.getValue();
        } while (!mutableState.compareAndSet(value, new FrameState(faceCount, 1)));
        // Runs after the state is published, so the manager's frame callback stops receiving
        // frames from the effect player until it is added again.
        photoPlayerManager.player.effectPlayer.removeFrameDataListener(photoPlayerManager.frameCallback);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets2) {
        AudioSearchFragment audioSearchFragment = (AudioSearchFragment) this.target;
        WindowInsetsCompat impl = windowInsets2;
        // In WindowInsetsCompat.Type, mask 8 is the input method (keyboard) and mask 2 is the
        // navigation bars.
        boolean visible = impl.isVisible(8);
        int imeBottom = impl.getInsets(8).bottom;
        int navigationBottom = impl.getInsets(2).bottom;
        if (visible) {
            // While the keyboard shows, bottom padding is the keyboard inset minus the navigation
            // bar inset. For example, 900 - 120 gives 780 px.
            audioSearchFragment.getBinding7().root.setPadding(0, 0, 0, imeBottom - navigationBottom);
            // The same insets object is returned, so the insets are passed on unconsumed.
            return windowInsets2;
        }
        // With the keyboard hidden, all padding resets to zero.
        audioSearchFragment.getBinding7().root.setPadding(0, 0, 0, 0);
        return windowInsets2;
    }
}
