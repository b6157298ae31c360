/*
 * SessionDirsProvider that builds a new SessionDirs rooted at the app's internal files directory
 * on every call, so each call repeats the session/ existence check and creation.
 */
package app.gallery3;

import android.content.Context;

import java.io.File;

public final class SessionDirsFactory implements SessionDirsProvider {
    public final Context context;
    public final UriUtils uris;

    public SessionDirsFactory(Context context, UriUtils uris) {
        context.getClass();
        uris.getClass();
        this.context = context;
        this.uris = uris;
    }

    @Override
    public final SessionDirs getSessionDirs() {
        File filesDir = this.context.getFilesDir();
        filesDir.getClass();
        return new SessionDirs(this.uris, filesDir);
    }
}
