/*
 * Contract for a prepared statement: index-based binds, a boolean step, typed column reads, reset
 * for reuse, and a close that, overriding AutoCloseable's, declares no checked exception.
 */
package app.sqlite;

/** Prepared statement. */
public interface SqlStatement extends AutoCloseable {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindNull(int index);

    boolean step();

    boolean isNull(int index);

    long getLong(int index);

    String getString(int index);

    int getColumnCount();

    String getColumnName(int index);

    void reset();

    @Override
    void close();
}
