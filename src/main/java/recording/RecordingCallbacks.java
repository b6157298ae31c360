package recording;

import com.fenriro.android.sdk.camera.CameraSdkManager;

/**
 * What the camera's event handlers report to: the camera session they belong to, and whether it
 * is recording.
 */
public final class RecordingCallbacks {
    public final CameraSdkManager session;
    public Boolean recording;

    public RecordingCallbacks(CameraSdkManager session) {
        this.session = session;
    }

    public void setRecording(Boolean recording) {
        this.recording = recording;
    }
}
