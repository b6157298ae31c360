/*
 * Runs a row-returning query. Each bind call stores its value in parallel arrays indexed by
 * parameter number. The first step opens a cursor through a factory that copies those stored
 * values into the query before the cursor is built. The getters then read the cursor's current
 * row, and reset drops the cursor so that the next step queries again with the bindings as they
 * stand.
 */
package database

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import app.sqlite.framework.FrameworkSqliteDatabase

/**
 * A query: keeps its bindings until the first [step] runs it, then steps through the rows of its
 * cursor. [reset] closes the cursor so that the next step runs it again.
 */
internal class SqliteParamStatement(connection: FrameworkSqliteDatabase, sql: String) : Statement(connection, sql) {
    var bindingTypes = IntArray(0)
    var longBindings = LongArray(0)
    var doubleBindings = DoubleArray(0)
    var stringBindings = arrayOfNulls<String>(0)
    var blobBindings = arrayOfNulls<ByteArray>(0)
    private var cursor: Cursor? = null

    override fun bindString(index: Int, value: String) {
        bind(index, STRING)
        stringBindings[index] = value
    }

    override fun bindLong(index: Int, value: Long) {
        bind(index, LONG)
        longBindings[index] = value
    }

    override fun bindNull(index: Int) = bind(index, NULL)

    /**
     * Grows all five arrays together to index + 1, so any index valid in bindingTypes is valid in
     * each array. For example, binding index 3 into empty arrays gives size 4, with slots 0 to 2
     * left at type 0, which is bound to nothing.
     */
    private fun bind(index: Int, type: Int) {
        checkOpen()
        val size = index + 1
        if (bindingTypes.size < size) {
            bindingTypes = bindingTypes.copyOf(size)
            longBindings = longBindings.copyOf(size)
            doubleBindings = doubleBindings.copyOf(size)
            stringBindings = stringBindings.copyOf(size)
            blobBindings = blobBindings.copyOf(size)
        }
        bindingTypes[index] = type
    }

    override fun step(): Boolean {
        checkOpen()
        // The cursor opens once and later steps reuse it, so binds made after the first step take
        // effect only after reset.
        val c = cursor ?: open().also { cursor = it }
        return c.moveToNext()
    }

    private fun open(): Cursor = connection.database.rawQueryWithFactory({ _: SQLiteDatabase?, driver, table, query ->
        for (i in 1 until bindingTypes.size) {
            when (bindingTypes[i]) {
                LONG -> query.bindLong(i, longBindings[i])
                STRING -> query.bindString(i, stringBindings[i])
                NULL -> query.bindNull(i)
            }
        }
        SQLiteCursor(driver, table, query)
    }, sql, null, null)

    /**
     * Throws before the first step, and again after reset, until step runs.
     */
    private fun row(): Cursor = checkNotNull(cursor) { "step() was not called" }

    override fun isNull(index: Int): Boolean = row().isNull(index)

    override fun getLong(index: Int): Long = row().getLong(index)

    override fun getString(index: Int): String = row().getString(index)

    /**
     * Answers 0 rather than throwing when no cursor is open.
     */
    override fun getColumnCount(): Int = cursor?.columnCount ?: 0

    override fun getColumnName(index: Int): String = row().getColumnName(index)

    override fun reset() {
        checkOpen()
        cursor?.close()
        cursor = null
    }

    /**
     * Closes the cursor first. There is no checkOpen here, so closing twice does not throw.
     */
    override fun close() {
        cursor?.close()
        cursor = null
        super.close()
    }

    private companion object {
        const val LONG = 1
        const val STRING = 3
        const val NULL = 5
    }
}
