/*
 * Turns the newest still image from an ImageReader into a Bitmap. It posts the Bitmap to the
 * Camera2 UI handler as message 6, together with the camera's orientation, facing and screen
 * orientation. The bytes of the first plane are decoded with BitmapFactory as encoded image data.
 * Each call ends by closing the image, the reader that delivered it and the camera's stillReader.
 */
package com.fenriro.android.sdk.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.fenriro.sdk.core.params.FullImageDataParams;

import java.nio.ByteBuffer;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {

    public final Camera2 camera;

    public ImageAvailableHandler(Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        android.os.Trace.beginSection("CameraThreadIteration");
        Image image = null;
        try {
            // acquireLatestImage returns null when no image is queued. The exception that follows
            // is caught and logged, like any decode failure.
            image = reader.acquireLatestImage();
            final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            final byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            Bitmap img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            FullImageDataParams imageDataParams = new FullImageDataParams(img,
                    camera.orientation,
                    camera.frontFacing,
                    camera.screenOrientation);
            camera.uiHandler
                    .sendMessage(camera.uiHandler.obtainMessage(6, imageDataParams));
        } catch (Exception e) {
            Log.e("CameraFenriro", "Error while processing the latest image!", e);
        } finally {
            // Each close sits in its own try, so a failure while closing the image still lets the
            // reader be closed.
            try {
                if (image != null) {
                    image.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
        android.os.Trace.endSection();
        if (camera.stillReader != null) {
            try {
                camera.stillReader.close();
            } catch (Exception e) {
                Log.e("CameraFenriro", "Error while closing HI RES image reader", e);
            }
        }
    }
}
