/*
 * Same as the File-based watcher but takes the watched location as a path string, with the
 * callback first; CLOSE_WRITE and DELETE events reach the callback as event type and name.
 */
package app.gallery3;

import android.os.FileObserver;

import kotlin.jvm.functions.Function2;

public final class FileWatcherForPath extends FileObserver {
    public final Function2 callback;

    public FileWatcherForPath(Function2 callback, String path) {
        // onEvent runs on FileObserver's own thread.
        super(path, FileObserver.CLOSE_WRITE | FileObserver.DELETE);
        this.callback = callback;
    }

    @Override
    public void onEvent(int eventType, String filePath) {
        this.callback.invoke(eventType, filePath);
    }
}
