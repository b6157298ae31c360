/*
 * Holds the state of one audio track to be decoded: its id, the adapter that receives frame
 * parameters, a one-element decoder list and volatile fields for position, decode result and
 * readiness flags. The constructor maps the format to a code through CommonUtils, starts the
 * position at a zero Fraction, and builds an FFmpeg audio decoder for the uri and format. That
 * decoder gets a ChannelHandler bound to this track as its callback.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelUuid;

import app.effects7.Fraction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.utils.CommonUtils;

import com.fenriro.sdk.ve.media.AudioDecoder;
import com.fenriro.sdk.ve.media.FFmpegAudioDecoder;
import com.fenriro.sdk.ve.media.DecodeResult;

import flutter.bridge.ChannelHandler;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AudioTrackSource {
    public final ParcelUuid id;
    public final Function1<AudioFrameParams, Unit> source;
    public final List decoders;
    public final int formatCode;
    public volatile Fraction position;
    public volatile DecodeResult decoder;
    public volatile boolean ready;
    public volatile boolean isStopped;

    public AudioTrackSource(Context context, ParcelUuid id, Uri uri, AudioDecoder.Format format, Function1<AudioFrameParams, Unit> adapter) {

        context.getClass();

        id.getClass();

        uri.getClass();

        format.getClass();

        this.id = id;
        this.source = adapter;
        this.formatCode = CommonUtils.mapCodeToType(format.getFormat());
        this.position = new Fraction(0L, 3);
        ChannelHandler callback = new ChannelHandler(this, 5);
        FFmpegAudioDecoder decoder = new FFmpegAudioDecoder(context, uri, null, callback, format, false);
        // PooledBuffer.release takes the first element of this list to return decoder buffers, so
        // the list must never be empty.
        this.decoders = CollectionsKt.listOf(decoder);
    }
}
