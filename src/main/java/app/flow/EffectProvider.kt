package app.flow

import app.sqlite.SqlStatement

/**
 * A connection that prepares one statement at a time for a block and closes it afterwards.
 */
interface EffectProvider {
    suspend fun <T> query(sql: String, body: (SqlStatement) -> T): T
}
