/*
 * Wraps a framework SQLiteDatabase, passing its transaction and close calls straight through, and
 * keeps two reflective handles found lazily and without locking: the database's hidden per-thread
 * session getter, and the session's four-argument beginTransaction. Each handle is null when its
 * method can't be found or opened, and the second is null whenever the first is.
 */
package app.sqlite.framework

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import java.lang.reflect.Method

/**
 * The framework's [SQLiteDatabase] with the calls that the connections use.
 */
class FrameworkSqliteDatabase(val database: SQLiteDatabase) {

    fun inTransaction(): Boolean = database.inTransaction()

    fun beginTransaction() = database.beginTransaction()

    fun endTransaction() = database.endTransaction()

    fun close() = database.close()

    companion object {
        /** SQLiteDatabase.getThreadSession(), hidden; null where it can't be reached. */
        val sessionMethod: Lazy<Method?> = lazy(LazyThreadSafetyMode.NONE) {
            try {
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
            } catch (_: Throwable) {
                // Any failure, including a platform that blocks hidden methods, leaves the handle
                // null.
                null
            }
        }

        /** SQLiteSession.beginTransaction(mode, listener, connectionFlags, cancellationSignal). */
        val beginSessionMethod: Lazy<Method?> = lazy(LazyThreadSafetyMode.NONE) {
            try {
                // The session class is taken from the getter's declared return type, so its name
                // is never written here.
                sessionMethod.value?.returnType?.getDeclaredMethod(
                    "beginTransaction", Int::class.javaPrimitiveType, SQLiteTransactionListener::class.java,
                    Int::class.javaPrimitiveType, CancellationSignal::class.java
                )?.apply { isAccessible = true }
            } catch (_: Throwable) {
                null
            }
        }
    }
}
