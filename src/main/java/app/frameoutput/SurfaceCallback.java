/*
 * Routes SurfaceHolder lifecycle events to one of three targets chosen by callbackType: 0 is a
 * SurfaceOutput, 2 a CameraViewModel and any other value a VideoPlayerThread. The player is told
 * through messages on its handler: 2 carries the new Surface, 3 the width and height, and 4 a
 * latch on destruction. Type 0 reacts only to destruction and type 2 only to size changes.
 */
package app.frameoutput;

import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.CountDownLatch;

import camera.CameraViewModel;
import camera.ScreenSizeParams;
import video.player.VideoPlayerHandler;
import video.player.VideoPlayerThread;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int callbackType;
    /**
     * Cast per event to the type that callbackType implies; a mismatched pair fails with
     * ClassCastException on the first event that uses it.
     */
    public final Object target;

    public SurfaceCallback(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height){
        switch (this.callbackType) {
            case 0:
                break;
            case 2:
                CameraViewModel cameraViewModel = (CameraViewModel) this.target;
                // Keeps the current top offset and replaces only the size with the surface's new
                // width and height.
                cameraViewModel.updatePipBounds(new ScreenSizeParams(cameraViewModel.getPipBounds().getTopOffset(), new Size(width, height)));
                break;
            default:
                VideoPlayerHandler videoPlayerHandler = (VideoPlayerHandler) ((VideoPlayerThread) this.target).handler;
                // Width and height travel as arg1 and arg2 of message 3.
                videoPlayerHandler.sendMessage(videoPlayerHandler.obtainMessage(3, width, height));
                break;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder){
        switch (this.callbackType) {
            case 0:
            case 2:
                return;

            default: {
                VideoPlayerHandler handler = (VideoPlayerHandler) ((VideoPlayerThread) this.target).handler;
                Surface surface = surfaceHolder.getSurface();

                handler.sendMessage(handler.obtainMessage(2, surface));
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder){
        try {
            switch (this.callbackType) {
                case 0:
                    ((SurfaceOutput) this.target).release();
                    return;

                case 2:
                    return;

                default:
                    // Blocks the calling thread, with no timeout, until the player handles message
                    // 4 and counts the latch down, so the surface outlives the player's use of it.
                    // If sendMessage returns false, the call does not wait.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    VideoPlayerHandler videoPlayerHandler = (VideoPlayerHandler) ((VideoPlayerThread) this.target).handler;
                    if (videoPlayerHandler.sendMessage(videoPlayerHandler.obtainMessage(4, countDownLatch))) {
                        countDownLatch.await();
                    }
                    break;
            }
        } catch (Throwable throwable) {
            // An InterruptedException from await leaves unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
