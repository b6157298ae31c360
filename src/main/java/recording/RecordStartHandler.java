package recording;

import android.os.Message;

import app.audio.encode.MuxerSession;
import app.worker.BaseWorkThread;
import threadutil.WeakHandler;

/**
 * Message 1 starts the given session's encoder threads, which blocks until audio has started;
 * message 0 ends the thread.
 */
public final class RecordStartHandler extends WeakHandler {

    public RecordStartHandler(BaseWorkThread owner) {
        super(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseWorkThread owner = getOwner();
        if (owner == null) {
            return;
        }
        if (msg.what == 0) {
            owner.quitLooper();
        } else if (msg.what == 1) {
            ((MuxerSession) msg.obj).startRecording();
        }
    }
}
