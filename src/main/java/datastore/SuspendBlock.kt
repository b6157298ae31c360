package datastore

import sql.Connection
import app.sqlite.SqlConnection
import store.MapHolder

/**
 * Suspend wrapper around [function]. Mode 0 passes the [MapHolder] argument to it and
 * returns Unit; mode 1 passes the handle of the [Connection] argument and returns the
 * function's result.
 */
class SuspendBlock(
    private val mode: Int,
    private val function: (Any?) -> Any?,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        // Any mode other than 0 takes the connection path.
        if (mode == 0) {
            val holder = value as MapHolder
            function.invoke(holder)
            return Unit
        } else {
            val connection = value as Connection
            // Throws ClassCastException if the connection is not a SqlConnection.
            val handle = (connection as SqlConnection).handle()
            return function.invoke(handle)
        }
    }
}
