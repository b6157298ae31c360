/*
 * Opens the helper's database for each call and hands the body a fresh transactor over it.
 */
package database

import app.db.ConnectionProvider
import app.db.StatementFactory
import app.sqlite.helper.OpenHelper
import drafts.VideoEditorBridge

/**
 * Runs each transaction block on a new [DatabaseTransactor] over the helper's database.
 */
internal class TransactionRunner(val owner: VideoEditorBridge) : ConnectionProvider {

    override suspend fun <R> transaction(
        exclusive: Boolean,
        body: suspend (StatementFactory) -> R,
    ): R {
        val helper = owner.target as OpenHelper
        // No transaction is begun here. The body must start one itself, for example through
        // collectWith.
        return body(DatabaseTransactor(SqliteConnection(helper.openDatabase())))
    }

    override fun close() { (owner.target as OpenHelper).close() }
}
