package app.sqlite.helper

import app.sqlite.framework.FrameworkSqliteDatabase

/**
 * An open helper as database.TransactionRunner reads it from its bridge's target: [openDatabase]
 * gives the framework database that a connection wraps, [close] closes the helper.
 */
interface OpenHelper {
    fun openDatabase(): FrameworkSqliteDatabase

    fun close()
}
