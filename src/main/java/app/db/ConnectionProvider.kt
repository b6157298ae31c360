package app.db

/**
 * Hands out connections: [transaction] runs [body] with a [StatementFactory] over one connection
 * (exclusive or not) and returns its result; [close] releases what the provider opened.
 * database.TransactionRunner implements it over an open helper's database.
 */
interface ConnectionProvider {
    suspend fun <R> transaction(
        exclusive: Boolean,
        body: suspend (StatementFactory) -> R,
    ): R

    fun close()
}
