package app.sqlite

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Room's connection (what CoreUtils.withTransaction hands a block: androidx.sqlite's SQLiteConnection) under the
 * names that the AR effects store's statements call (app.di.ArEffectTransaction, ArEffectHelper.bindArEffect):
 * androidx.sqlite's own, bindString and getString being its bindText and getText.
 */
class RoomConnection(private val connection: SQLiteConnection) : SqlConnection {

    override fun prepare(sql: String): SqlStatement = RoomStatement(connection.prepare(sql))

    override fun close() = connection.close()
}

private class RoomStatement(private val statement: SQLiteStatement) : SqlStatement {
    override fun bindString(index: Int, value: String) = statement.bindText(index, value)
    override fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)
    override fun bindNull(index: Int) = statement.bindNull(index)
    override fun step() = statement.step()
    override fun isNull(index: Int) = statement.isNull(index)
    override fun getLong(index: Int) = statement.getLong(index)
    override fun getString(index: Int) = statement.getText(index)
    override fun getColumnCount() = statement.getColumnCount()
    override fun getColumnName(index: Int) = statement.getColumnName(index)
    override fun reset() = statement.reset()
    override fun close() = statement.close()
}
