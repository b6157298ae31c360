/*
 * Receives each preview frame from an ImageReader. It takes the newest image and converts its
 * sensor timestamp to the System.nanoTime base. It sends that timestamp to timestampHandler,
 * optionally hands the YUV planes to Camera2.processBuffers, and pushes the frame to the consumer.
 * On the first callback it also sends camera info to cameraHandler. Once per wall-clock second it
 * reports the number of callbacks. If the image cannot be read as expected, it falls back from
 * RGBA_8888 to YUV_420_888 and reopens the camera.
 */
package com.fenriro.android.sdk.camera;

import app.dispatch.ImageFrame;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.util.Size;

import com.fenriro.sdk.core.params.CameraOrientation;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.ve.thumbs.EventHandler;

import camera.DeviceInfo;
import recording.CameraInfo;

public final class PreviewFrameListener implements ImageReader.OnImageAvailableListener {

    public final CameraInfo frameData;
    public final FrameHandler timestampHandler;
    public final EventHandler cameraHandler;
    public final boolean yuvCopyEnabled;
    public final CameraOrientation orientation;
    public final boolean mirrored;
    public final int sensorRotation;
    public final CameraHolder owner;
    public final DeviceInfo consumer;

    /**
     * These four fields keep state across callbacks, so one listener belongs to one reader's
     * callback thread.
     */
    public boolean firstFrame = true;
    public long timeOffsetNanos;
    public int lastSecond;
    public int framesInSecond;

    public PreviewFrameListener(CameraInfo cameraInfo, FrameHandler timestampHandler, EventHandler cameraHandler, boolean yuvCopyEnabled,
                                CameraOrientation orientation, boolean mirrored, int sensorRotation, CameraHolder owner, DeviceInfo consumer, Size previewSize) {
        this.frameData = cameraInfo;
        this.timestampHandler = timestampHandler;
        this.cameraHandler = cameraHandler;
        this.yuvCopyEnabled = yuvCopyEnabled;
        this.orientation = orientation;
        this.mirrored = mirrored;
        this.sensorRotation = sensorRotation;
        this.owner = owner;
        this.consumer = consumer;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        long nanoTime = System.nanoTime();
        long sinceBoot = SystemClock.elapsedRealtimeNanos();
        Trace.beginSection("CameraThreadIteration");
        EventHandler mCameraHandler = this.cameraHandler;
        CameraInfo cameraInfo = this.frameData;
        // Try-with-resources closes the image when the block exits, so the consumer must be
        // finished with the Image when pushFrameWithNumber returns.
        try (Image image = reader.acquireLatestImage()) {
            if (image != null) {
                if (firstFrame) {
                    // On the first callback, message 10 carries the camera info text, which now
                    // includes the first image, and it is followed by message 13.
                    cameraInfo.imageFrame = new ImageFrame(image);
                    String msg = cameraInfo.toString();
                    Message message = new Message();
                    message.obj = msg;
                    message.what = 10;
                    mCameraHandler.sendMessage(message);
                    mCameraHandler.sendMessage(mCameraHandler.obtainMessage(13));
                }
                long timestamp = image.getTimestamp();
                // The offset is computed once, while still zero. A sensor timestamp that trails
                // elapsedRealtime by under a second subtracts that lag. Example: nanoTime 5.0e9,
                // timestamp 2.0e9, sinceBoot 2.03e9 give offset 2.97e9, so the frame is stamped
                // 4.97e9.
                if (timeOffsetNanos == 0) {
                    long bootDelta = sinceBoot - timestamp;
                    long correction = bootDelta > 0 && bootDelta < 1000000000L ? bootDelta : 0;
                    timeOffsetNanos = nanoTime - timestamp - correction;
                }
                timestamp += timeOffsetNanos;
                // The 64-bit timestamp is split into its high and low halves
                timestampHandler.sendMessage(timestampHandler.obtainMessage(4,
                        (int) (timestamp >> 32), (int) timestamp));
                // The copy step needs at least three planes. Frames with fewer planes skip the
                // copy and are still pushed.
                if (yuvCopyEnabled && image.getPlanes().length >= 3) {
                    Image.Plane y = image.getPlanes()[0];
                    Image.Plane u = image.getPlanes()[1];
                    Image.Plane v = image.getPlanes()[2];
                    Camera2.processBuffers(image.getWidth(), image.getHeight(),
                            y.getBuffer(), u.getBuffer(), v.getBuffer(),
                            y.getRowStride(), u.getRowStride(), v.getRowStride(),
                            y.getPixelStride(), u.getPixelStride(), v.getPixelStride());
                }
                // A sensorRotation of 2 is passed to the frame as 90. Every other value is passed
                // as 0.
                consumer.pushFrameWithNumber(new FullImageDataParams(image, orientation, mirrored, sensorRotation == 2 ? 90 : 0), timestamp);
            }
        } catch (UnsupportedOperationException ignored) {
            Camera2 camera = owner.camera;
            if (Camera2.previewFormat == PixelFormat.RGBA_8888) {
                Camera2.previewFormat = ImageFormat.YUV_420_888;
                camera.resetPreviewFormat();
                camera.close();
                camera.open(camera.facing);
            }
        } catch (Exception e) {
            Log.e("CameraFenriro", "Cannot push frame", e);
        }
        Trace.endSection();

        // The second is taken within a minute, 0 to 59. When it changes, message 7 reports how
        // many callbacks arrived, including ones where no image was available.
        final long second = (SystemClock.elapsedRealtimeNanos() / 1000000000L) % 60;
        if ((int) second != lastSecond) {
            mCameraHandler.sendMessage(mCameraHandler.obtainMessage(7, framesInSecond, 0));
            lastSecond = (int) second;
            framesInSecond = 0;
        }

        // These are updated after the per-second check, so the count sent with message 7 does not
        // include the callback that started the new second.
        firstFrame = false;
        framesInSecond++;
    }
}
