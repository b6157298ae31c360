/*
 * Watches one File for a written file being closed and for deletions, passing each event's type
 * mask and name to a two-argument callback, which runs on FileObserver's thread rather than the
 * caller's.
 */
package app.gallery3;

import android.os.FileObserver;

import java.io.File;

import kotlin.jvm.functions.Function2;

public final class FileWatcherForFile extends FileObserver {
    public final Function2 callback;

    public FileWatcherForFile(File file, Function2 callback) {
        // onEvent runs on FileObserver's own thread.
        super(file, FileObserver.CLOSE_WRITE | FileObserver.DELETE);
        this.callback = callback;
    }

    @Override
    public void onEvent(int eventType, String fileName) {
        this.callback.invoke(eventType, fileName);
    }
}
