/*
 * Wraps one SQLiteStatement compiled at construction; binds go straight to it. Step executes it
 * and answers false, so a caller's row loop ends at once. Each row reader throws with the SQL
 * text.
 */
package database

import app.sqlite.framework.FrameworkSqliteDatabase

/**
 * A statement that returns no rows: compiled once, and run by [step], which always answers false.
 */
internal class SqliteStatement(connection: FrameworkSqliteDatabase, sql: String) : Statement(connection, sql) {
    private val compiled = connection.database.compileStatement(sql)

    override fun bindString(index: Int, value: String) { checkOpen(); compiled.bindString(index, value) }

    override fun bindLong(index: Int, value: Long) { checkOpen(); compiled.bindLong(index, value) }

    override fun bindNull(index: Int) { checkOpen(); compiled.bindNull(index) }

    override fun step(): Boolean {
        checkOpen()
        compiled.execute()
        return false
    }

    override fun isNull(index: Int): Boolean = throw noRow()

    override fun getLong(index: Int): Long = throw noRow()

    override fun getString(index: Int): String = throw noRow()

    override fun getColumnCount(): Int = 0

    override fun getColumnName(index: Int): String = throw noRow()

    /**
     * Clears the bindings but keeps the compiled statement for reuse.
     */
    override fun reset() { checkOpen(); compiled.clearBindings() }

    /**
     * Releases the compiled statement before the base class marks this statement closed.
     */
    override fun close() {
        compiled.close()
        super.close()
    }

    private fun noRow() = IllegalStateException("This statement returns no rows: $sql")
}
