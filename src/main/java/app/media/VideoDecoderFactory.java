package app.media;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.crypto.legacy.ErrorReporter2;

import com.fenriro.sdk.ve.media.FFmpegVideoDecoder;
import com.fenriro.sdk.ve.media.i0_2;
import com.fenriro.sdk.ve.media.VideoDecoder;
import com.fenriro.sdk.ve.media.n_2;
import com.fenriro.sdk.ve.media.p_2;

import kotlin.jvm.internal.Reflection;

/**
 * Picks a decoder by output type: p_2 is checked first, then n_2, which goes to FFmpegVideoDecoder
 * with its b field. Any other type is reported and null is returned, so callers must handle null.
 */
public final class VideoDecoderFactory {

    public static VideoDecoder createDecoder(Context context, Uri uri, com.bumptech.glide.c_2 output, i0_2 playbackController) {
        context.getClass();
        uri.getClass();
        playbackController.getClass();
        VideoDecoder decoder;
        if (output instanceof p_2) {
            decoder = new com.fenriro.sdk.ve.media.a_2(context, uri, output, playbackController);
        } else {
            if (!(output instanceof n_2)) {
                ErrorReporter2.report();
                return null;
            }

            decoder = new FFmpegVideoDecoder(context, uri, ((n_2) output).b, playbackController);
        }

        Log.d("VideoDecoderFactory", kotlin.collections.c_2.s("Select ", decoder.getClass().getName(), " decoder with ", Reflection.getOrCreateKotlinClass(output.getClass()).getSimpleName(), " output"));
        return decoder;
    }

    public static final VideoDecoderFactory INSTANCE = new VideoDecoderFactory();
}
