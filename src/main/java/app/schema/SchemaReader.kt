package app.schema

import androidx.room.util.TableInfo
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Reads the parts of a table's schema that a schema check compares and that Room's TableInfo keeps to
 * itself: the column pairs of the foreign keys, and one index's columns with their sort orders.
 */
object SchemaReader {

    /** Steps through all rows of a `PRAGMA foreign_key_list` statement; the caller resets it to read again. */
    @JvmStatic
    fun readForeignKeyColumns(stmt: SQLiteStatement): List<ForeignKeyColumn> {
        val idIndex = getColumnIndex(stmt, "id")
        val seqIndex = getColumnIndex(stmt, "seq")
        val fromIndex = getColumnIndex(stmt, "from")
        val toIndex = getColumnIndex(stmt, "to")
        val columns = mutableListOf<ForeignKeyColumn>()
        while (stmt.step()) {
            columns.add(
                ForeignKeyColumn(
                    stmt.getLong(idIndex).toInt(),
                    stmt.getLong(seqIndex).toInt(),
                    stmt.getText(fromIndex),
                    stmt.getText(toIndex)
                )
            )
        }
        return columns.sorted()
    }

    /**
     * The named index as `PRAGMA index_xinfo` gives it, its columns in key order; null when the pragma
     * lacks one of the needed columns. Rows of the row id (cid below 0) are not columns of the index.
     */
    @JvmStatic
    fun readIndex(db: SQLiteConnection, name: String, unique: Boolean): TableInfo.Index? {
        return db.prepare("PRAGMA index_xinfo(`$name`)").use { stmt ->
            val seqnoIndex = getColumnIndex(stmt, "seqno")
            val cidIndex = getColumnIndex(stmt, "cid")
            val nameIndex = getColumnIndex(stmt, "name")
            val descIndex = getColumnIndex(stmt, "desc")
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                return@use null
            }
            val columns = sortedMapOf<Int, String>()
            val orders = sortedMapOf<Int, String>()
            while (stmt.step()) {
                if (stmt.getLong(cidIndex) < 0) {
                    continue
                }
                val seqno = stmt.getLong(seqnoIndex).toInt()
                columns[seqno] = stmt.getText(nameIndex)
                orders[seqno] = if (stmt.getLong(descIndex) > 0) "DESC" else "ASC"
            }
            TableInfo.Index(name, unique, columns.values.toList(), orders.values.toList())
        }
    }
}
