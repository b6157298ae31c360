package app.media;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.crypto.legacy.ErrorReporter2;

import com.fenriro.sdk.ve.media.FFmpegVideoDecoder;
import com.fenriro.sdk.ve.media.DecoderOutput;
import com.fenriro.sdk.ve.media.FrameListenerHolder;
import com.fenriro.sdk.ve.media.PlaybackController;
import com.fenriro.sdk.ve.media.SurfaceRenderTarget;
import com.fenriro.sdk.ve.media.VideoDecoder;

import kotlin.jvm.internal.Reflection;

/**
 * Picks a decoder by output type: SurfaceRenderTarget is checked first, then FrameListenerHolder,
 * which goes to FFmpegVideoDecoder with its listener. Any other type is reported and null is returned, so callers must handle null.
 */
public final class VideoDecoderFactory {

    public static VideoDecoder createDecoder(Context context, Uri uri, DecoderOutput output, PlaybackController playbackController) {
        context.getClass();
        uri.getClass();
        playbackController.getClass();
        VideoDecoder decoder;
        if (output instanceof SurfaceRenderTarget) {
            decoder = new com.fenriro.sdk.ve.media.SurfaceVideoDecoder(context, uri, output, playbackController);
        } else {
            if (!(output instanceof FrameListenerHolder)) {
                ErrorReporter2.report();
                return null;
            }

            decoder = new FFmpegVideoDecoder(context, uri, ((FrameListenerHolder) output).listener, playbackController);
        }

        Log.d("VideoDecoderFactory", kotlin.collections.Outlined.concat("Select ", decoder.getClass().getName(), " decoder with ", Reflection.getOrCreateKotlinClass(output.getClass()).getSimpleName(), " output"));
        return decoder;
    }

    public static final VideoDecoderFactory INSTANCE = new VideoDecoderFactory();
}
