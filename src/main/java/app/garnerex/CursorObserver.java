/*
 * Content observer that runs the given callback on each change, including changes this observer
 * caused itself, and then sets the owner's initialLoad to true. With a null handler, onChange runs
 * directly on the thread that delivers the notification.
 */
package app.garnerex;

import android.database.ContentObserver;

import app.editor.ThunkDispatcher;

public final class CursorObserver extends ContentObserver {
    public final ThunkDispatcher callback;
    public final LocalGarneRex owner;

    public CursorObserver(ThunkDispatcher thunkDispatcher, LocalGarneRex localGarneRex) {
        super(null);
        this.callback = thunkDispatcher;
        this.owner = localGarneRex;
    }

    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        this.callback.invoke();
        if (Boolean.TRUE) {
            this.owner.initialLoad = true;
        }
    }
}
