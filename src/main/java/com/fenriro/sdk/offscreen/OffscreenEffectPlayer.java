/*
 * Drives an offscreen effect renderer through a message queue. Each constructor builds a
 * CameraRenderer and keeps its handler, and getConfig answers directly. The other requests become
 * numbered messages, with their arguments packed into the message object, posted to that handler.
 * That work runs later, in queue order, on whatever thread the handler serves, so these methods
 * return before it happens. Camera Images are dropped while one is still queued, full image data
 * is always queued, and release clears pending non-frame messages before it queues shutdown.
 */
package com.fenriro.sdk.offscreen;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.os.Handler;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.Keep;

import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.JsCallback;
import com.fenriro.sdk.types.FullImageData;

import internal.ApiHolder;
import internal.CameraRenderer;
import internal.DoneCallback;
import internal.ProcessFullImageDataParams;
import internal.ProcessImageParams;
import internal.ProcessListenerParams;

@Keep
@Deprecated
public class OffscreenEffectPlayer {
    private final ApiHolder mHandler;
    private final OffscreenSimpleConfig mConfig;

    public OffscreenEffectPlayer(Context context,
                                 OffscreenEffectPlayerConfig config,
                                 String sdkResourcesPath) {
        // Only the simple config is kept here, while the full config goes to the renderer.
        mConfig = config.getSimpleConfig();

        CameraRenderer renderer = new CameraRenderer(
                context.getApplicationContext(),
                config,
                sdkResourcesPath
        );

        // Every request goes through the renderer's handler. The cast throws ClassCastException if
        // getHandler returns any other type.
        mHandler = (ApiHolder) renderer.getHandler();
    }

    public OffscreenEffectPlayer(Context context,
                                 EffectPlayer effectPlayer,
                                 Size size,
                                 OffscreenSimpleConfig config) {
        mConfig = config;
        CameraRenderer renderer = new CameraRenderer(
                context.getApplicationContext(),
                effectPlayer,
                size,
                config
        );

        mHandler = (ApiHolder) renderer.getHandler();
    }

    public OffscreenSimpleConfig getConfig() {
        return mConfig;
    }

    public void loadEffect(String path) {
        mHandler.sendMessage(mHandler.obtainMessage(1, path));
    }

    public void loadEffect(String path, boolean skipRevalidation) {
        // The flag travels as an Integer, 1 for true and 0 for false, in a Pair with the path,
        // under code 12 rather than the code 1 used by the one-argument overload.
        mHandler.sendMessage(mHandler.obtainMessage(12, new Pair<>(path, skipRevalidation ? 1 : 0)));
    }

    public void unloadEffect() {
        mHandler.sendMessage(mHandler.obtainMessage(2));
    }

    public void release() {
        // Pending messages other than queued frames are dropped first, so message 0 is handled
        // right after those frames, which still close their images and run their callbacks.
        for (int what = 0; what <= 13; what++) {
            // Codes 0 through 13 cover every code this class posts, and only 3 and 4 are left
            // queued.
            if (what != 3 && what != 4) mHandler.removeMessages(what);
        }
        mHandler.sendMessage(mHandler.obtainMessage(0));
    }

    // Set the Listener for camera frames processing
    public void setImageProcessListener(ImageProcessedListener listener, Handler crossThreadHandler) {
        mHandler.sendMessage(mHandler.obtainMessage(6, new ProcessListenerParams(listener, crossThreadHandler)));
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mHandler.sendMessage(mHandler.obtainMessage(7, surfaceTexture));
    }

    public void processImage(Image image, ImageOrientation orientation) {
        int format = image.getFormat();
        DoneCallback.validate(format);

        DoneCallback pixelFormat = null;
        // Any format other than YUV_420_888 that gets past validate is treated as RGBA.
        if (format == ImageFormat.YUV_420_888)
            pixelFormat = DoneCallback.I420_BT601_FULL;
        else
            pixelFormat = DoneCallback.RGBA;

        processImage(image, orientation, pixelFormat);
    }

    // Post yuv or rgba image
    public void processImage(Image image, ImageOrientation orientation, DoneCallback format) {
        long timestamp = image.getTimestamp();
        // Drop the frame while the previous one is still queued
        if (!mHandler.hasMessages(3)) {
            mHandler.sendMessage(mHandler.obtainMessage(3, new ProcessImageParams(image, orientation, format, timestamp)));
            return;
        }
        // A dropped frame's Image is closed right here, so the caller must not use the Image after
        // this call returns.
        image.close();
    }

    public void processFullImageData(final FullImageData imgData,
                                     final ReleaseCallback callback,
                                     final long timestamp) {

        // The format is derived from the image data itself.
        processFullImageData(imgData, callback, DoneCallback.fromImageData(imgData), timestamp);
    }

    // Post yuv or rgba image
    public void processFullImageData(final FullImageData imgData,
                                     final ReleaseCallback callback,
                                     final DoneCallback format,
                                     final long timestamp) {
        // Unlike processImage, these frames are never dropped for a queued frame. The final true
        // is the only difference from processFullImageDataNoSkip, which derives the format the
        // same way and passes false.
        mHandler.sendMessage(mHandler.obtainMessage(4, new ProcessFullImageDataParams(imgData, callback, format, timestamp, true)));
    }

    // Post yuv or rgba image, always call a new frame
    public void processFullImageDataNoSkip(final FullImageData imgData,
                                           final ReleaseCallback callback,
                                           final long timestamp) {
        DoneCallback format = DoneCallback.fromImageData(imgData);
        mHandler.sendMessage(mHandler.obtainMessage(4, new ProcessFullImageDataParams(imgData, callback, format, timestamp, false)));
    }

    public void playbackPlay() {
        mHandler.sendMessage(mHandler.obtainMessage(9));
    }

    public void playbackPause() {
        mHandler.sendMessage(mHandler.obtainMessage(10));
    }

    public void playbackStop() {
        mHandler.sendMessage(mHandler.obtainMessage(11));
    }

    public void callJsMethod(final String methodName, final String methodArgs) {
        mHandler.sendMessage(mHandler.obtainMessage(5, new Pair<>(methodName, methodArgs)));
    }

    public void enableAudio(final boolean enable) {
        // The flag is boxed as a Boolean in the message object.
        mHandler.sendMessage(mHandler.obtainMessage(13, enable));
    }

    public void evalJs(final String script, final JsCallback callback) {
        mHandler.sendMessage(mHandler.obtainMessage(8, new Pair<>(script, callback)));
    }

}
