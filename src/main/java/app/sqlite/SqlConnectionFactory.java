package app.sqlite;

/** Opens database connections. */
public interface SqlConnectionFactory {
    /**
     * Opens a connection for the given path. The connection is AutoCloseable, so close it when
     * done.
     */
    SqlConnection open(String path);
}
