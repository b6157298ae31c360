package app.db;

/**
 * Single-method supplier of connections, usable as a lambda target.
 */
public interface StatementFactory {
    app.sqlite.SqlConnection createStatement();
}
