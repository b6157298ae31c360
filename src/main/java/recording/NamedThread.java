package recording;

import android.os.Handler;

import app.worker.BaseWorkThread;

/**
 * A looper thread of the given name whose handler starts recordings off the render thread, since
 * starting one waits for the microphone.
 */
public final class NamedThread extends BaseWorkThread {

    public NamedThread(String name) {
        super(name);
    }

    @Override
    public Handler createHandler() {
        return new RecordStartHandler(this);
    }
}
