/*
 * Worker thread owning a VideoEncoder and its MuxerSession; VideoEncoderHandler drains, closes and
 * finalizes on this thread.
 */
package app.audio.encode;

import android.os.Handler;

import app.worker.BaseWorkThread;

public final class VideoEncoderThread extends BaseWorkThread {
    public final MuxerSession muxer;
    public final VideoEncoder videoEncoder;

    public VideoEncoderThread(VideoEncoder videoEncoder, MuxerSession muxerSession) {
        super("EncoderThreadVideo");
        this.videoEncoder = videoEncoder;
        this.muxer = muxerSession;
    }

    @Override // app.worker.BaseWorkThread
    public final Handler createHandler() {
        return new VideoEncoderHandler(this);
    }
}
