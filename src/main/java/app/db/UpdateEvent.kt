package app.db

import app.sqlite.SqlConnection

/**
 * What a transaction block receives: hands on to the [source] that runs the transaction; [kind]
 * tells which source made it (1: a database transactor).
 */
class UpdateEvent(val source: StatementFactory, val kind: Int) : StatementFactory {
    override fun createStatement(): SqlConnection = source.createStatement()
}
