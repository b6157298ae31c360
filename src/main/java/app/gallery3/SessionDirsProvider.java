package app.gallery3;

/**
 * Supplies the SessionDirs that hold a session's working folders.
 */
public interface SessionDirsProvider {
    SessionDirs getSessionDirs();
}
