/*
 * Handler on the VideoEncoderThread's looper. Message 1 drains encoded output from the video
 * encoder. If drain reports false, it marks the muxer failed, finalizes the file and quits the
 * looper. Message 2 drains, closes the encoder, then marks video as stopped and finalizes while
 * holding the muxer's monitor, and quits. Both paths end the thread, so at most one of them does
 * the final work.
 */
package app.audio.encode;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import app.firebase.ModelHandler;
import threadutil.WeakHandler;
import app.worker.BaseWorkThread;

public final class VideoEncoderHandler extends WeakHandler {

    public VideoEncoderHandler(BaseWorkThread baseWorkThread) {
        super(baseWorkThread);
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean drained;
        VideoEncoderThread videoEncoderThread = (VideoEncoderThread) getOwner();
        if (videoEncoderThread != null) {
            final int what = msg.what;
            if (what == 1) {
                // The drain argument depends on API level: 3 above UPSIDE_DOWN_CAKE (API 34), 2
                // otherwise.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    drained = videoEncoderThread.videoEncoder.drain(3);
                } else {
                    drained = videoEncoderThread.videoEncoder.drain(2);
                }
                // A true result keeps the thread running, ready for the next message.
                if (drained) {
                    return;
                }
                MuxerSession muxerSession = videoEncoderThread.muxer;
                if (muxerSession != null) {
                    Log.w("MediaEncoder", "Muxer. Video encoding failed!", null);
                    muxerSession.failed = true;
                    muxerSession.finalizeFile();
                }
                videoEncoderThread.quitLooper();
                return;
            }
            if (what == 2) {
                videoEncoderThread.videoEncoder.drain(3);
                // As on the audio end-of-stream path, drain(1) runs last, just before close().
                videoEncoderThread.videoEncoder.drain(1);
                videoEncoderThread.videoEncoder.close();
                MediaEncoder encoder = videoEncoderThread.videoEncoder;
                // Encoded duration in milliseconds; the result is not used
                Math.round((encoder.maxPresentationTimeUs - encoder.firstPresentationTimeUs + 33333L) / 1000.0);
                MuxerSession muxerSession2 = videoEncoderThread.muxer;
                if (muxerSession2 != null) {
                    // The flag and finalizeFile run together under the muxer's monitor.
                    synchronized (muxerSession2) {
                        Log.d("MediaEncoder", "Muxer. Video encoding finished!");
                        muxerSession2.videoStopped = true;
                        muxerSession2.finalizeFile();
                    }
                }
                videoEncoderThread.quitLooper();
                return;
            }
            ModelHandler.throwIllegalArgumentWithCode(msg.what, "Unknown Message ");
        }
    }
}
