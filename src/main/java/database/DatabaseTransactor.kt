package database

import app.db.StatementFactory
import app.db.UpdateEvent
import app.flow.CoroutineHost
import app.flow.DispatchMode
import app.sqlite.SqlConnection
import app.sqlite.SqlStatement
import app.sqlite.framework.FrameworkSqliteDatabase

/**
 * Runs statements and transactions on a [SqliteConnection]: begins a transaction in the
 * requested mode, marks it successful when the block completes and always ends it.
 */
internal class DatabaseTransactor(
    val connection: SqliteConnection,
) : CoroutineHost, StatementFactory {

    /**
     * Prepares [sql], passes the statement to [body] and closes it afterwards.
     */
    override suspend fun <T> query(sql: String, body: (SqlStatement) -> T): T =
        connection.prepare(sql).use { stmt -> body(stmt) }

    /**
     * Same as runInTransaction; every collected block runs inside its own transaction.
     */
    override suspend fun <R> collectWith(
        dispatchMode: DispatchMode,
        block: suspend (StatementFactory) -> R,
    ): R = runInTransaction(dispatchMode, block)

    /**
     * Whether the underlying database is inside a transaction.
     */
    override suspend fun runInScope(): Boolean = connection.connection.inTransaction()

    /**
     * Returns the shared connection, not a new one.
     */
    override fun createStatement(): SqlConnection = connection

    /**
     * Runs [block] inside a transaction started in [dispatchMode].
     */
    suspend fun <R> runInTransaction(
        dispatchMode: DispatchMode,
        block: suspend (StatementFactory) -> R,
    ): R {
        val c = connection.connection
        c.inTransaction()
        // IMMEDIATE and NONEXCLUSIVE use the framework calls directly; DEFERRED goes through
        // reflection when it can.
        when (dispatchMode) {
            DispatchMode.IMMEDIATE -> {
                c.beginTransaction()
            }
            DispatchMode.DEFERRED -> {
                val db = c.database
                val beginMethod = FrameworkSqliteDatabase.beginSessionMethod.value
                val getDatabase = FrameworkSqliteDatabase.sessionMethod.value
                // Both reflected methods must resolve; if either is null, DEFERRED falls back to a
                // plain beginTransaction.
                if (beginMethod != null && getDatabase != null) {
                    // Begin through the database session obtained by reflection
                    val sqliteDb = checkNotNull(getDatabase.invoke(db))
                    beginMethod.invoke(sqliteDb, 0, null, 0, null)
                } else {
                    c.beginTransaction()
                }
            }
            DispatchMode.NONEXCLUSIVE -> {
                c.database.beginTransactionNonExclusive()
            }
        }

        // The transaction is marked successful only when the block returns normally; an exception
        // or cancellation skips the mark, so endTransaction rolls back.
        try {
            val result = block(UpdateEvent(this, 1))
            c.database.setTransactionSuccessful()
            return result
        } finally {
            // Runs on every exit path, so a begun transaction is always ended.
            c.endTransaction()
            c.inTransaction()
        }
    }
}
