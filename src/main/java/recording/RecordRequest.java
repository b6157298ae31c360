package recording;

import android.os.Handler;

import app.audio.encode.AudioSink;
import app.audio.encode.MuxerSession;
import app.recording.EncodingListener;
import app.egl.VideoEncoder;

import java.io.File;

/**
 * One recording in progress: its muxer session, the speed it is recorded at, and the encoder
 * surface the render thread draws each frame into. When the session has written its file, the
 * clip goes to the preview handler as message 2, or the error as message 7.
 */
public final class RecordRequest implements EncodingListener {
    public final float speed;
    public final Handler previewHandler;
    public MuxerSession session;
    public VideoEncoder surfaceEncoder;
    public AudioSink audioSink;
    public boolean finished;
    /** The time of the first encoded frame, -1 until it is drawn. */
    public long startNs = -1L;
    /** The audio written apart for export, reported before the clip itself. */
    public File additionalAudioSource;

    public RecordRequest(float speed, Handler previewHandler) {
        this.speed = speed;
        this.previewHandler = previewHandler;
    }

    @Override
    public void onEncodingCompleted(File outputFile, long durationMs, Exception error) {
        if (error != null) {
            previewHandler.sendMessage(previewHandler.obtainMessage(7, error));
            return;
        }
        // The separate audio file comes first, with no duration.
        if (durationMs == -1L) {
            additionalAudioSource = outputFile;
            return;
        }
        RecordedVideoInfo info = new RecordedVideoInfo(outputFile, additionalAudioSource, durationMs, session.recordAudio);
        previewHandler.sendMessage(previewHandler.obtainMessage(2, info));
    }
}
