package database

import app.sqlite.SqlStatement
import app.sqlite.framework.FrameworkSqliteDatabase

/**
 * A statement prepared on [connection]; closing it only marks it closed, after which it can't be
 * used.
 */
internal abstract class Statement(val connection: FrameworkSqliteDatabase, val sql: String) : SqlStatement {
    var closed = false
        private set

    protected fun checkOpen() = check(!closed) { "Statement is closed" }

    override fun close() {
        closed = true
    }
}
