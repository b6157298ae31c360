/*
 * Lets an image loader decode animated WebP, and animated AVIF on API 31 and later, through the
 * platform ImageDecoder. handles checks the source's type with Glide header parsers taken from the
 * shared holder. decode wraps the same kind of source in an ImageDecoder.Source and passes it on
 * with the requested size and options.
 */
package image;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import effects.ApplyEffectContinuation;

import pipeline.CameraRenderer;
import pipeline.ExportConfig;

import app.hls.EffectsState;

import streams.StreamUtils;

public final class AnimatedImageDecoder implements ExportConfig {

    // 0 reads from a ByteBuffer, anything else from an InputStream
    public final int sourceType;
    public final EffectsState decoderHolder;

    public AnimatedImageDecoder(EffectsState decoderHolder, int sourceType) {

        super();

        this.sourceType = sourceType;
        this.decoderHolder = decoderHolder;
    }

    public boolean handles(Object source, CameraRenderer options) {

        ImageType type;

        // sourceType decides how source is cast in both methods, so a source of the other kind
        // causes a ClassCastException.
        if (this.sourceType == 0) {

            type = com.bumptech.glide.load.ImageHeaderParserUtils.getType((ArrayList) decoderHolder.parsers, (ByteBuffer) source);

        } else {

            type = com.bumptech.glide.load.ImageHeaderParserUtils.getType((ArrayList) decoderHolder.parsers, (InputStream) source,
                    (io.flutter.plugin.platform.c_2) decoderHolder.pool);
        }

        int sdkInt = Build.VERSION.SDK_INT;

        boolean handled;

        if (type != ImageType.ANIMATED_WEBP) {

            // Animated AVIF needs SDK 31 or later. Any other type, including static WebP, is
            // declined.
            if (sdkInt < 31 || type != ImageType.ANIMATED_AVIF)
                return false;

            handled = true;

        } else {

            handled = true;
        }

        return handled;
    }

    public ApplyEffectContinuation decode(Object source, int width, int height, CameraRenderer options) throws IOException {

        ImageDecoder.Source decoderSource;

        if (this.sourceType == 0)

            decoderSource = ImageDecoder.createSource((ByteBuffer) source);

        else

            decoderSource = ImageDecoder.createSource(StreamUtils.readToBuffer((InputStream) source));

        return EffectsState.decodeSource(decoderSource, width, height, options);
    }
}
