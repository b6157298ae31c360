package app.db;

/**
 * Single-method supplier of k5.a_2 values, usable as a lambda target.
 */
public interface StatementFactory {
    k5.a_2 createStatement();
}
