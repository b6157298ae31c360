package app.gallery3;

/**
 * Supplies the SessionDirs that hold a session's working folders.
 */
public interface SessionDirsProvider {
    SessionDirs getSessionDirs();

    // The import observer's name for the same folders.
    default SessionDirs directories() {
        return getSessionDirs();
    }

    // The trim thread's and the camera session's name for the same folders (their tempDir and
    // recordingsDir).
    default SessionDirs paths() {
        return getSessionDirs();
    }
}
