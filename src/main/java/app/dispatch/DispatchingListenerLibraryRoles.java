/*
 * Routes the callbacks of several listener interfaces through one object. Each method casts the
 * shared target, or its owner's target, to the type it expects, so a listener paired with the
 * wrong target fails with a ClassCastException. The integer kind picks a branch in accept and
 * dispatch, while the other methods have one body each. Two paths are non-trivial: queuing and
 * emitting encoded chunks, and posting a gzipped JSON request over HTTP. The HTTP path maps each
 * outcome to a TransportResponse carrying a status, an optional redirect URL and a wait time.
 */
package app.dispatch;

// DispatchingListener's accept, send, dispatch, attachListener, onResult and the reply default, with their interfaces,
// moved here verbatim: nothing creates them, and they read MessageSink, ConnectionCallback, ValueListener,
// ResultListener and TransportConfig, which exist nowhere. DispatchingListener keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.lifecycle.SwitchedCallback;
import actions.ActionHandler;
import app.adapter.AdapterUtils;
import app.decoder.DecoderOptions;
import buffers.ChunkSink;
import buffers.ItemList;
import chunks.ChunkItem;
import chunks.ChunkQueue;
import chunks.PendingChunk;
import codec.EncodingException;
import connection.BitReader2;
import connection.ConnectionCallback;
import credentials.CredentialRequestA;
import credentials.CredentialRequestB;
import credentials.CredentialRequestC;
import encoder.ChunkEncoder;
import util.HashCombiner;
import jsonencoding.EncoderConfig;
import jsonencoding.RequestEncoder;
import locations.LocationFlags;
import locations.LocationResult;
import locationupdates.LocationUpdater;
import logging.TransportLog;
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
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import kotlin.ResultKt;
import org.json.JSONException;
import org.json.JSONObject;

final class DispatchingListenerLibraryRoles {
/**
 * One instance plays one role: kind chooses the branch in accept and dispatch, and target holds
 * the object that branch works on.
 */
public final class DispatchingListener implements EffectActivatedListener, EffectActivationListener, ResultListener, OnApplyWindowInsetsListener, MessageHandler, ReplyHandler, MessageSink, FrameDataListener, ConnectionCallback, ValueListener {
    @Override
    public void attachListener(long id, BitReader2 bitReader2) {
        // Ignores kind: target must be a SourceHolder, and its listener is passed along with the
        // id and reader.
        AdapterUtils.attach(id, bitReader2, ((SourceHolder) this.target).listener);
    }

    @Override
    public void accept(Object value) {
        // Only kind 26 is handled inline; every other kind treats target as a ChunkSink and passes
        // the chunk on unchanged.
        switch (this.kind) {
            case 26: {
                ChunkQueue chunkQueue = (ChunkQueue) this.target;
                PendingChunk pendingChunk = (PendingChunk) value;
                long time = pendingChunk.time;
                ItemList items = pendingChunk.items;
                // The items are encoded with the chunk's duration, and the resulting entry is
                // always added to the queue, whether or not it is emitted below.
                byte[] encoded = ChunkEncoder.encode(pendingChunk.duration, items);
                ChunkItem chunkItem = new ChunkItem(time, encoded);
                chunkQueue.items.add(chunkItem);
                long outputStart = chunkQueue.outputStart;
                // -9223372036854775807L marks an unset start time
                if (outputStart == -9223372036854775807L || pendingChunk.endTime >= outputStart) {
                    chunkQueue.emit(chunkItem);
                }
                return;
            }
            default:
                ((ChunkSink) this.target).consume((PendingChunk) value);
                return;
        }
    }

    /**
     * Writes the body once and classifies the outcome: write-time connection failures give 500,
     * encoding or other write failures give 400, redirects return their Location, other non-200
     * codes return bare, and 200 parses a wait time from the body.
     */
    public TransportResponse send(SendRequest request) throws IOException {
        TransportConfig config = (TransportConfig) this.target;
        URL url = (URL) request.url;
        String requestTag = "TRuntime.".concat("CctTransportBackend");
        // Priority 4 is Log.INFO, so the URL is logged only when this tag is enabled at info
        // level.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from config;
        // both are in milliseconds.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(config.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically, so 301, 302 and 307 reach the caller together
        // with their Location header.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        // This header must match the GZIPOutputStream the body is written through below.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Try-with-resources closes the gzip stream before the raw stream, which writes the gzip
        // trailer before the response code is read.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            EncoderHolder encoderHolder = config.encoder;
            RequestBody body = (RequestBody) request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderConfig encoderConfig = (EncoderConfig) encoderHolder.config;
            RequestEncoder requestEncoder = new RequestEncoder(writer, encoderConfig.typeEncoders, encoderConfig.valueEncoders, encoderConfig.defaultEncoder, encoderConfig.skipNulls);
            requestEncoder.write(body);
            // Flushing the BufferedWriter pushes the remaining JSON into the gzip stream; the
            // writer itself is never closed, so without this the buffered text would be lost.
            requestEncoder.finish();
            requestEncoder.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            // These catches precede the IOException catch because both types are IOExceptions;
            // this split reports unreachable hosts as 500 rather than 400.
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        // Anything thrown from here on is not mapped to a status and propagates to the caller as
        // an IOException.
        int responseCode = connection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Redirects skip body parsing, and a non-redirect, non-200 status returns with no URL and
        // a zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                 InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
                return new TransportResponse(responseCode, null, waitMillis);
            }
        }
        String location = connection.getHeaderField("Location");
        // A missing Location header makes the URL constructor throw, and that exception is not
        // caught here.
        return new TransportResponse(responseCode, new URL(location), 0L);
    }

    @Override
    public void dispatch(Object value) {
        // Kinds 5 to 7 pass target and value to static helpers on the credential provider, kinds
        // 19 and 21 invoke a SwitchedCallback, and kind 25 invokes an ActionHandler. Any other
        // kind ignores value and refreshes the LocationUpdater with its own pending state.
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
                ((SwitchedCallback) this.target).invoke(value);
                return;
            case 21:
                ((SwitchedCallback) this.target).invoke(value);
                return;
            case 25:
                ((ActionHandler) this.target).invoke(value);
                return;
            default:
                LocationUpdater updater = (LocationUpdater) this.target;
                updater.refresh(updater.pending);
                return;
        }
    }

    public void onChannelReply(Object reply) {
        switch (this.kind) {
            default: {
                // The handled flag is written to the owner's target, not this listener's.
                DispatchingListener dispatchingListener = (DispatchingListener) owner;
                boolean handled = false;
                // A null reply, or one whose handled field is missing or not boolean, leaves
                // handled false.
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

    @Override
    public void onResult(AsyncResult asyncResult) {
        // The result to answer sits two levels down, in the target of the CreationViewModel that
        // is this listener's target.
        MethodResult platformResult = (MethodResult) ((CreationViewModel) this.target).target;
        // A failed task and a successful task with a null value both answer with error 3.
        if (!asyncResult.isSuccess()) {
            platformResult.error(HashCombiner.errorCode(3), HashCombiner.errorMessage(3), null);
            return;
        }
        LocationResult locationResult = (LocationResult) asyncResult.getValue();
        if (locationResult != null) {
            LocationFlags locationFlags = locationResult.info.flags;
            // A missing flags object counts as both false, so the answer is true only when at
            // least one flag is present and set.
            boolean enabled = locationFlags != null && locationFlags.enabled;
            boolean active = locationFlags != null && locationFlags.active;
            platformResult.success(enabled || active);
            return;
        }
        platformResult.error(HashCombiner.errorCode(3), HashCombiner.errorMessage(3), null);
    }
}
}
