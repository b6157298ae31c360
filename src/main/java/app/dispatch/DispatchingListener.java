package app.dispatch;

import app.flow.Results;
import android.util.Log;
import android.view.View;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.lifecycle.m1_2;

import actions.ActionHandler;

import app.adapter.AdapterUtils;
import app.audio.AudioSearchFragment;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.decoder.DecoderOptions;
import app.effects.gl.EffectsRenderer;
import app.photo.ui.FrameState;
import app.photo.ui.PhotoPlayerManager;

import buffers.ChunkSink;
import buffers.ItemList;

import callbacks.BufferPool;

import chunks.ChunkItem;
import chunks.ChunkQueue;
import chunks.PendingChunk;

import codec.EncodingException;

import com.fenriro.sdk.effect_player.EffectActivatedListener;
import com.fenriro.sdk.effect_player.FrameDataListener;
import com.fenriro.sdk.types.FaceData;
import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FrxRecognitionResult;

import connection.BitReader2;
import connection.ConnectionCallback;

import credentials.CredentialRequestA;
import credentials.CredentialRequestB;
import credentials.CredentialRequestC;

import app.player.EffectActivationListener;

import encoder.ChunkEncoder;

import util.HashCombiner;

import app.geocode.GeocodeResultTask;
import app.geocode.GeocoderListener;
import app.geocode.ReverseGeocodeTask;

import geocoding.FailureLogger;
import geocoding.GeocodeRect;
import geocoding.InstanceManager;
import geocoding.ProxyApiException;
import geocoding.RemoveReferenceReply;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import jsonencoding.EncoderConfig;
import jsonencoding.RequestEncoder;

import locations.LocationFlags;
import locations.LocationResult;

import locationupdates.LocationUpdater;

import logging.TransportLog;

import messaging.MessageHandler;
import messaging.ReplyHandler;


import gm.MethodResult;

import request.SendRequest;

import serialization.EncoderHolder;

import sink.MessageSink;

import source.SourceHolder;

import tasks.AsyncResult;
import tasks.ResultListener;
import tasks.ValueListener;

import transport.TransportConfig;

import transportmodel.RequestBody;
import transportmodel.ResponseParser;

import unnamed.AssetPathUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared listener implementation; {@code kind} selects which callback body runs for {@code target}.
 */
public final class DispatchingListener implements EffectActivatedListener, EffectActivationListener, ResultListener, OnApplyWindowInsetsListener, MessageHandler, ReplyHandler, MessageSink, FrameDataListener, ConnectionCallback, ValueListener {
    /**
     * Selects which branch each callback runs. Any value no branch matches falls to that method's
     * default, which casts target to its own type, so a wrong kind and target pair fails with
     * ClassCastException only when the callback fires.
     */
    public final int kind;
    public final Object target;

    /**
     * The target must have the type the chosen kind's branches cast it to.
     */
    public DispatchingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each message gets one reply: a one-element list holding null on success, or a three-element
     * error list.
     */
    @Override
    public void handleMessage(Object message, BufferPool reply) {
        switch (this.kind) {
            case 13: {
                ReverseGeocodeTask host = (ReverseGeocodeTask) this.target;
                // Unpacking happens outside the try, so a message that is not a list, or whose
                // first element is not a Long, throws to the caller and no reply is sent.
                Object identifier = ((List) message).get(0);
                long longValue = (Long) identifier;
                List outbox;
                try {
                    InstanceManager geocoder = host.resultHandler.instanceManager;
                    ReverseGeocodeTask task = (ReverseGeocodeTask) host;
                    GeocoderListener handle = new GeocoderListener(task);
                    // The identifier is registered only if ensureReady returns without throwing. A
                    // failure in either call becomes an error reply.
                    geocoder.ensureReady();
                    geocoder.register(longValue, handle);
                    outbox = CollectionsKt.listOf((Object) null);
                } catch (Throwable error) {
                    // ProxyApiException supplies its own code, message and details. Any other
                    // throwable is reported as its simple class name, its toString, and its cause
                    // followed by its stack trace.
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
            default: {
                GeocodeResultTask resultTask = (GeocodeResultTask) this.target;
                // Expects a Long identifier followed by four Doubles, passed to GeocodeRect in
                // that order.
                List arguments = (List) message;
                Object identifier = arguments.get(0);
                long longValue = (Long) identifier;
                Object first = arguments.get(1);
                double doubleValue = (Double) first;
                Object second = arguments.get(2);
                double doubleValue2 = (Double) second;
                Object third = arguments.get(3);
                double doubleValue3 = (Double) third;
                Object fourth = arguments.get(4);
                double doubleValue4 = (Double) fourth;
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
    public void attachListener(long id, BitReader2 bitReader2) {
        AdapterUtils.attach(id, bitReader2, ((SourceHolder) this.target).listener);
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            case 26: {
                ChunkQueue chunkQueue = (ChunkQueue) this.target;
                PendingChunk pendingChunk = (PendingChunk) value;
                // The chunk keeps its own time, not the queue's output start.
                long time = pendingChunk.time;
                ItemList items = pendingChunk.items;
                byte[] encoded = ChunkEncoder.encode(pendingChunk.duration, items);
                ChunkItem chunkItem = new ChunkItem(time, encoded);
                // The chunk is always queued. Emission is decided afterwards.
                chunkQueue.items.add(chunkItem);
                long outputStart = chunkQueue.outputStart;
                // -9223372036854775807L marks an unset start time
                if (outputStart == -9223372036854775807L || pendingChunk.endTime >= outputStart) {
                    // Emitted when no start is set or the chunk ends at or after it. With
                    // outputStart 5000, endTime 4999 stays queued only, and endTime 5000 is
                    // emitted.
                    chunkQueue.emit(chunkItem);
                }
                return;
            }
            // Other kinds pass the chunk unchanged to the sink.
            default:
                ((ChunkSink) this.target).consume((PendingChunk) value);
                return;
        }
    }

    /**
     * Posts the request as a gzip-compressed JSON body. The result carries the status, a redirect
     * URL or null, and a wait in milliseconds. Failures while connecting or writing map to 500 or
     * 400; failures after that propagate as IOException.
     */
    public TransportResponse send(SendRequest request) throws IOException {
        TransportConfig config = (TransportConfig) this.target;
        URL url = (URL) request.url;
        String requestTag = "TRuntime.".concat("CctTransportBackend");
        // Level 4 is Log.INFO. The message is only formatted when INFO is enabled for this tag.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // config.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(config.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed, so 301, 302 and 307 reach the caller along with their
        // Location.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        // This header must stay in step with the GZIPOutputStream that wraps the body below.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The key header is sent only when the request carries one.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // ConnectException and UnknownHostException are IOException subclasses, so their catch
        // must stay ahead of the IOException catch. Only those two become 500, and any other write
        // failure becomes 400.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            EncoderHolder encoderHolder = config.encoder;
            RequestBody body = (RequestBody) request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderConfig encoderConfig = (EncoderConfig) encoderHolder.config;
            RequestEncoder requestEncoder = new RequestEncoder(writer, encoderConfig.typeEncoders, encoderConfig.valueEncoders, encoderConfig.defaultEncoder, encoderConfig.skipNulls);
            requestEncoder.write(body);
            requestEncoder.finish();
            // The writer itself is never closed, so without this flush its buffered text would not
            // reach the gzip stream. Closing the resources then closes the gzip stream first,
            // which writes its trailer, and then the connection stream.
            requestEncoder.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        // Read only after the body is fully written and closed.
        int responseCode = connection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // For redirects, the body is not read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            // Any status other than 200 and the redirects returns without reading the body, with a
            // zero wait.
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0L);
            }
            // Decompressed only when the response declares gzip. Otherwise the stream is read as
            // is.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
                return new TransportResponse(responseCode, null, waitMillis);
            }
        }
        // Returned to the caller along with the redirect status.
        String location = connection.getHeaderField("Location");
        return new TransportResponse(responseCode, new URL(location), 0L);
    }

    /**
     * Kinds 5 to 7 hand the value to the credential provider along with the typed request held in
     * target.
     */
    @Override
    public void dispatch(Object value) {
        switch (this.kind) {
            case 5:
                CredentialProviderPlayServicesImpl.$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc((CredentialRequestA) this.target, value);
                return;
            case 6:
                CredentialProviderPlayServicesImpl.$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8((CredentialRequestB) this.target, value);
                return;
            case 7:
                CredentialProviderPlayServicesImpl.$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y((CredentialRequestC) this.target, value);
                return;
            case 19:
                ((m1_2) this.target).invoke(value);
                return;
            case 21:
                ((m1_2) this.target).invoke(value);
                return;
            case 25:
                ((ActionHandler) this.target).invoke(value);
                return;
            default:
                // The dispatched value is ignored, and the updater is refreshed with its own
                // pending state.
                LocationUpdater updater = (LocationUpdater) this.target;
                updater.refresh(updater.pending);
                return;
        }
    }

    /**
     * Reply convention: a list longer than one element is an error made of code, message and
     * details. A shorter list, including an empty one, is success. Anything that is not a list,
     * null included, is reported as a channel-error failure naming the channel.
     */
    @Override
    public void onChannelReply(Object reply) {
        Object owner = this.target;
        switch (this.kind) {
            case 10: {
                RemoveReferenceReply referenceCallback = (RemoveReferenceReply) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        referenceCallback.invoke(Results.failure(new ProxyApiException(code, message, details)));
                    } else {
                        Result.Companion companion = Result.Companion;
                        referenceCallback.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    Result.Companion companion = Result.Companion;
                    referenceCallback.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            "")));
                }
                return;
            }
            case 11: {
                FailureLogger failureLogger = (FailureLogger) owner;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Result.Companion companion = Result.Companion;
                        String code = (String) list.get(0);
                        String message = (String) list.get(1);
                        String details = (String) list.get(2);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, details)));
                    } else {
                        Result.Companion companion = Result.Companion;
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    Result.Companion companion = Result.Companion;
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
                        String details = (String) list.get(2);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, details)));
                    } else {
                        Result.Companion companion = Result.Companion;
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    Result.Companion companion = Result.Companion;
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
                        String details = (String) list.get(2);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, details)));
                    } else {
                        Result.Companion companion = Result.Companion;
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    Result.Companion companion = Result.Companion;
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
                        String details = (String) list.get(2);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, details)));
                    } else {
                        Result.Companion companion = Result.Companion;
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    Result.Companion companion = Result.Companion;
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
                        String details = (String) list.get(2);
                        failureLogger.invoke(Results.failure(new ProxyApiException(code, message, details)));
                    } else {
                        Result.Companion companion = Result.Companion;
                        failureLogger.invoke(Results.success(Unit.INSTANCE));
                    }
                } else {
                    Result.Companion companion = Result.Companion;
                    failureLogger.invoke(Results.failure(new ProxyApiException("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Locale.pigeon_newInstance'.",
                            "")));
                }
                return;
            }
            default: {
                // Here the target is another DispatchingListener whose own target is
                // DecoderOptions.
                DispatchingListener dispatchingListener = (DispatchingListener) owner;
                // Stays false for a null reply or when the "handled" key cannot be read.
                boolean handled = false;
                if (reply != null) {
                    try {
                        handled = ((JSONObject) reply).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((DecoderOptions) dispatchingListener.target).setHandled(handled);
                return;
            }
        }
    }

    /**
     * Kind 1 forwards to another activation listener. Every other kind goes to the renderer.
     */
    @Override
    public void onEffectActivated(String effect) {
        switch (this.kind) {
            case 1:
                EffectActivationListener effectActivationListener = (EffectActivationListener) this.target;
                effectActivationListener.onEffectActivated(effect);
                return;
            default:
                ((EffectsRenderer) this.target).activateEffect(effect);
                return;
        }
    }

    /**
     * One-shot: records a face count, then unregisters the frame callback.
     */
    @Override
    public void onFrameDataProcessed(FrameData frameData) {
        PhotoPlayerManager photoPlayerManager = (PhotoPlayerManager) this.target;
        // Stays 0 when there is no frame data, no recognition result or no face list.
        int faceCount = 0;
        if (frameData != null) {
            FrxRecognitionResult frxRecognitionResult = frameData.getFrxRecognitionResult();
            Iterable faces = frxRecognitionResult != null ? frxRecognitionResult.getFaces() : null;
            if (faces != null) {
                ArrayList arrayList = new ArrayList();
                for (Object face : faces) {
                    // Only entries whose hasFace is true are counted. For three entries of which
                    // one has a face, the count is 1.
                    if (((FaceData) face).hasFace()) {
                        arrayList.add(face);
                    }
                }
                faceCount = arrayList.size();
            }
        }
        MutableStateFlow mutableState = photoPlayerManager.stateFlow;
        Object value;
        // Retries until the swap succeeds. The previous value is discarded, so the new state
        // replaces whatever a concurrent writer stored.
        do {
            value = mutableState.getValue();
        } while (!mutableState.compareAndSet(value, new FrameState(faceCount, 1)));
        photoPlayerManager.player.effectPlayer.removeFrameDataListener(photoPlayerManager.frameCallback);
    }

    /**
     * The insets are returned unconsumed in both paths.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets2) {
        AudioSearchFragment audioSearchFragment = (AudioSearchFragment) this.target;
        AudioSearchFragment.Companion companion = AudioSearchFragment.Companion;
        WindowInsetsCompat impl = windowInsets2;
        boolean visible = impl.isVisible(8);
        int imeBottom = impl.getInsets(8).bottom;
        int navigationBottom = impl.getInsets(2).bottom;
        if (visible) {
            // Padding is the type 8 bottom inset minus the type 2 bottom inset. For example, 900
            // and 130 give 770.
            audioSearchFragment.getBinding7().root.setPadding(0, 0, 0, imeBottom - navigationBottom);
            return windowInsets2;
        }
        // Padding resets to zero when type 8 is not visible.
        audioSearchFragment.getBinding7().root.setPadding(0, 0, 0, 0);
        return windowInsets2;
    }

    /**
     * Reports error code 3 on failure or a null value.
     */
    @Override
    public void onResult(AsyncResult asyncResult) {
        MethodResult platformResult = (MethodResult) ((CreationViewModel) this.target).target;
        if (!asyncResult.isSuccess()) {
            platformResult.error(HashCombiner.errorCode(3), HashCombiner.errorMessage(3), null);
            return;
        }
        LocationResult locationResult = (LocationResult) asyncResult.getValue();
        if (locationResult != null) {
            LocationFlags locationFlags = locationResult.info.flags;
            // Flags that are null count as false. Success is true when either flag is set.
            boolean enabled = locationFlags != null && locationFlags.enabled;
            boolean active = locationFlags != null && locationFlags.active;
            platformResult.success(enabled || active);
            return;
        }
        platformResult.error(HashCombiner.errorCode(3), HashCombiner.errorMessage(3), null);
    }
}
