/*
 * Routes each SurfaceHolder callback by callbackType to one of two handlers on target. Type 1
 * casts target to x_2, sets or clears its c flag, and passes size changes and teardown on to v
 * when v is non-null and u is false. Type 3 treats target as an AudioPlayer. On creation it
 * attaches a valid surface and, on API level 28, seeks again. On destruction it detaches the
 * surface only if the player holds it.
 */
package app.frameoutput;

// SurfaceCallback's types 1 (Flutter's surface view) and 3 (ExoPlayer's surface listener), moved here verbatim:
// nothing creates them, and they read io.flutter.embedding.android.x_2, io.flutter.embedding.engine.renderer.j,
// player.AudioPlayer and player.PlaybackHolder, which exist nowhere. SurfaceCallback keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import android.os.Build;
import io.flutter.embedding.android.x_2;
import io.flutter.embedding.engine.renderer.j;
import player.AudioPlayer;
import player.PlaybackHolder;
import app.firebase.ModelHandler;

final class SurfaceCallbackLibraryRoles {
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height){
        switch (this.callbackType) {
            // Type 3 ignores size changes; only creation and destruction reach the player.
            case 3:
                break;
            case 1:
                x_2 view = (x_2) this.target;
                j renderer = view.v;
                if (renderer != null && !view.u) {
                    if (renderer != null) {
                        // Passes the new width and height on through v's a field; the format
                        // argument goes nowhere.
                        renderer.a.onSurfaceChanged(width, height);
                        break;
                    } else {
                        ModelHandler.throwIllegalState("changeSurfaceSize() should only be called when flutterRenderer is non-null.");
                    }
                }
                break;


        }
    }
    public final void surfaceCreated(SurfaceHolder surfaceHolder){
        switch (this.callbackType) {
            case 1:
                x_2 view = (x_2) this.target;
                // c is set before the check, so it is true after every creation even when v is
                // null or u is set and c() is skipped.
                view.c = true;
                if (view.v != null && !view.u) {
                    view.c();
                }
                break;

            case 3: {
                PlaybackHolder playbackHolder = (PlaybackHolder) this.target;
                Surface surface = surfaceHolder.getSurface();
                // An invalid surface is not given to the player, but the API 28 seek below still
                // runs.
                if (surface.isValid()) {
                    AudioPlayer audioPlayer = (AudioPlayer) playbackHolder;
                    audioPlayer.setSurface(surface);
                }
                // Only on API level 28 and while no ad plays, the player seeks to its current
                // position. A position of 0 becomes 1, so the seek target is never 0.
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

        }
    }
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder){
        try {
            switch (this.callbackType) {
                case 1:
                    x_2 view = (x_2) this.target;
                    // c is cleared before the v check, as in surfaceCreated, so it is false after
                    // every destruction.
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

                case 3:
                    PlaybackHolder player = (PlaybackHolder) this.target;
                    Surface surface = surfaceHolder.getSurface();
                    AudioPlayer audioPlayer = (AudioPlayer) player;
                    audioPlayer.checkThread();
                    // Compares by reference, so a surface other than the player's current one
                    // stays attached. On a match the callbacks are cleared, the video output is
                    // set to null and a 0 by 0 size is reported, in that order.
                    if (surface != null && surface == audioPlayer.currentSurface) {
                        audioPlayer.checkThread();
                        audioPlayer.clearSurfaceCallbacks();
                        audioPlayer.setVideoOutput(null);
                        audioPlayer.notifySurfaceSizeChanged(0, 0);
                    }
                    break;

            }
        } catch (Throwable throwable) {
        }
    }
}
}
