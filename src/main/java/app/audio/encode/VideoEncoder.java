/*
 * Video side of a recording: builds an encoder that takes frames through an input Surface and
 * tells the listener after each drain. prepare() first asks the list of all codecs for an encoder
 * matching the whole format, then falls back to the default encoder for the format's MIME type. It
 * then configures the codec for encoding, creates the input surface and starts it. After a
 * recoverable CodecException it repeats these steps once. The surface exists only after prepare,
 * and close releases it before the codec is stopped.
 */
package app.audio.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.android.gms.internal.play_billing.AppHelpers;

import java.io.IOException;
import java.util.Arrays;

import app.encoding.EncoderListener;
import app.errors.StateErrors;
import app.util3.AppUtils;

public final class VideoEncoder extends MediaEncoder {
    private static final String TAG = MediaEncoder.TAG;

    public final MediaFormat videoFormat;
    public Surface inputSurface;

    public VideoEncoder(MuxerSession muxer, EncoderListener listener, MediaFormat mediaFormat, Size videoSize, float frameRate, boolean recordDepth) {
        super(muxer, listener);
        // Without an explicit format, one is built from the size, depth flag and frame rate.
        this.videoFormat = mediaFormat == null
                ? AppUtils.createRecordingFormat(videoSize, recordDepth, frameRate, false, false)
                : mediaFormat;
    }

    @Override
    public final boolean drain(int mode) {
        boolean result = super.drain(mode);
        // The listener is told after every drain, whether it succeeded or not.
        if (listener != null) listener.setVideoEncoded();
        return result;
    }

    @Override
    public final void close() {
        // The surface is released before the base close stops and releases the codec.
        if (inputSurface != null) {
            inputSurface.release();
        }
        super.close();
    }

    @Override
    public final boolean isVideo() {
        return true;
    }

    public final void prepare() {
        Log.d(TAG, "Video. prepare");

        MediaFormat format = videoFormat;
        Log.d(TAG, "Video. Create encoder with format = " + format);
        MediaCodec codec = null;
        // ALL_CODECS searches every codec on the device, not only the regular set.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        try {
            String codecName = codecList.findEncoderForFormat(format);
            codec = MediaCodec.createByCodecName(codecName);
            Log.d(TAG, "Created encoder with format = " + codec.getName());
        } catch (MediaCodec.CodecException | IOException | NullPointerException e) {
            StringBuilder b = new StringBuilder();
            MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
            for (int i = 0; i < codecInfos.length; i++) {
                MediaCodecInfo codecInfo = codecInfos[i];
                String[] supportedTypes = codecInfo.getSupportedTypes();
                b.append("\n")
                        .append(i)
                        .append(" - ")
                        .append(codecInfo.getName())
                        .append("; ")
                        .append(Arrays.toString(supportedTypes));
            }
            Log.w(TAG, "Error while creating encoder by codecName and format = "
                    + format
                    + ".\n Supported media codecs = [" + b.toString() + "\n]", e);
        }

        if (codec == null) {
            String type = format.getString(MediaFormat.KEY_MIME);
            try {
                Log.d(TAG, "Trying to create encoder by mime type = " + type);
                codec = MediaCodec.createEncoderByType(type);
                // The fallback codec is kept even when the format check fails; only a warning is
                // logged.
                if (!AppHelpers.isFormatSupported(codec, format)) {
                    Log.w(TAG, "Video Encoding might cause issues: encoder " +
                                    codec.getName() + " does not support MediaFormat = " + format,
                            null);
                }
            } catch (MediaCodec.CodecException | IOException e) {
                Log.e(TAG, "Cannot create encoder by type = " + type, e);
            }
        }

        // Assigned before the null check, so a failed creation also clears any earlier codec.
        this.codec = codec;

        if (codec == null) {
            StateErrors.throwIllegalState("Failed to create encoder");
            return;
        }

        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure and before start.
            inputSurface = codec.createInputSurface();
            Log.d(TAG, "Video. prepare -> start");
            codec.start();
        } catch (MediaCodec.CodecException e) {
            // Non-recoverable errors are logged with diagnostic info and error code, then
            // rethrown.
            if (!e.isRecoverable()) {
                Log.e(
                        TAG,
                        "Cannot prepare = "
                                .concat("MediaCodec exception:"
                                        + "\nDiagnostic info: "
                                        + e.getDiagnosticInfo()
                                        + "\nError code: "
                                        + e.getErrorCode()),
                        e);
                throw e;
            }

            // Recovery happens once: the codec is stopped, configured again and its surface is
            // replaced. A second failure here propagates to the caller.
            codec.stop();
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (inputSurface != null) {
                inputSurface.release();
            }
            inputSurface = codec.createInputSurface();
            Log.w(TAG, "Video. recovery -> start", null);
            codec.start();
        }
    }
}
