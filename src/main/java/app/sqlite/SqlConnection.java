package app.sqlite;

/** Database connection that prepares statements. */
public interface SqlConnection extends AutoCloseable {
    /**
     * Prepares one SQL string. The returned statement is AutoCloseable and needs closing too.
     */
    SqlStatement prepare(String sql);
}
