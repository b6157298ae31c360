package app.frameoutput;

import android.os.Build;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import io.flutter.embedding.android.x_2;
import io.flutter.embedding.engine.renderer.j;

import java.util.concurrent.CountDownLatch;

import player.AudioPlayer;
import player.PlaybackHolder;

import camera.CameraViewModel;
import camera.ScreenSizeParams;

import app.firebase.ModelHandler;
import video.player.VideoPlayerHandler;
import video.player.VideoPlayerThread;

/**
 * One callback type, dispatched by callbackType. The target must be of the matching class: 0
 * SurfaceOutput, 1 x_2, 2 CameraViewModel, 3 PlaybackHolder, anything else VideoPlayerThread.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int callbackType;
    public final Object target;

    public SurfaceCallback(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height){
        switch (this.callbackType) {
            case 0:
            case 3:
                break;
            case 1:
                x_2 view = (x_2) this.target;
                j renderer = view.v;
                // Forwarded only when v is set and u is false. Otherwise the size change is
                // dropped.
                if (renderer != null && !view.u) {
                    if (renderer != null) {
                        renderer.a.onSurfaceChanged(width, height);
                        break;
                    } else {
                        ModelHandler.throwIllegalState("changeSurfaceSize() should only be called when flutterRenderer is non-null.");
                    }
                }
                break;

            case 2:
                CameraViewModel cameraViewModel = (CameraViewModel) this.target;
                // Replaces the camera viewport with a copy that carries the new surface size.
                cameraViewModel.updatePipBounds(new ScreenSizeParams(cameraViewModel.getPipBounds().getTopOffset(), new Size(width, height)));
                break;

            default:
                VideoPlayerHandler videoPlayerHandler = (VideoPlayerHandler) ((VideoPlayerThread) this.target).handler;
                // The resize is handled asynchronously on the video thread as message 3.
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

            case 1:
                x_2 view = (x_2) this.target;
                // Set before any connection attempt, and set even when no renderer is attached
                // yet.
                view.c = true;
                if (view.v != null && !view.u) {
                    view.c();
                }
                break;

            case 3: {
                PlaybackHolder playbackHolder = (PlaybackHolder) this.target;
                Surface surface = surfaceHolder.getSurface();
                // Only a valid surface is attached.
                if (surface.isValid()) {
                    AudioPlayer audioPlayer = (AudioPlayer) playbackHolder;
                    audioPlayer.setSurface(surface);
                }
                // Only on API 28 and not during an ad: re-seeks to the current position, using 1
                // when the position is 0.
                if (Build.VERSION.SDK_INT == 28) {
                    AudioPlayer audioPlayer2 = (AudioPlayer) playbackHolder;
                    if (!audioPlayer2.isPlayingAd()) {
                        long position = audioPlayer2.getCurrentPosition();
                        if (position == 0) {
                            position = 1;
                        }
                        audioPlayer2.seekTo(position);
                        return;
                    }
                }
                return;
            }

            default: {
                VideoPlayerHandler handler = (VideoPlayerHandler) ((VideoPlayerThread) this.target).handler;
                Surface surface = surfaceHolder.getSurface();

                // The video thread receives the surface as message 2.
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

                case 1:
                    x_2 view = (x_2) this.target;
                    view.c = false;
                    j renderer = view.v;
                    if (renderer != null && !view.u) {
                        if (renderer != null) {
                            renderer.h();
                        } else {
                            ModelHandler.throwIllegalState("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.");
                        }
                    }
                    break;

                case 2:
                    return;

                case 3:
                    PlaybackHolder player = (PlaybackHolder) this.target;
                    Surface surface = surfaceHolder.getSurface();
                    AudioPlayer audioPlayer = (AudioPlayer) player;
                    audioPlayer.checkThread();
                    // Detaches only if the destroyed surface is the player's current one. A newer
                    // surface stays attached.
                    if (surface != null && surface == audioPlayer.currentSurface) {
                        audioPlayer.checkThread();
                        audioPlayer.clearSurfaceCallbacks();
                        audioPlayer.setVideoOutput(null);
                        audioPlayer.notifySurfaceSizeChanged(0, 0);
                    }
                    break;

                default:
                    // The surface must not be used after this method returns, so it blocks until
                    // the video thread counts down the latch. If the message cannot be posted, it
                    // does not wait.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    VideoPlayerHandler videoPlayerHandler = (VideoPlayerHandler) ((VideoPlayerThread) this.target).handler;
                    if (videoPlayerHandler.sendMessage(videoPlayerHandler.obtainMessage(4, countDownLatch))) {
                        countDownLatch.await();
                    }
                    break;
            }
        } catch (Throwable throwable) {
            // An InterruptedException from await reaches the caller unchecked.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
