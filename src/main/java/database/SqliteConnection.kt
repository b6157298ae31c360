package database

import app.sqlite.SqlConnection
import app.sqlite.framework.FrameworkSqliteDatabase

/**
 * Connection over a framework database. Picks the statement kind from the first keyword of the SQL.
 */
internal class SqliteConnection(val connection: FrameworkSqliteDatabase) : SqlConnection {

    override fun prepare(sql: String): Statement {
        // Detect statement type by the first keyword
        val trimmed = sql.trim()
        val upperTrimmed = trimmed.uppercase()
        val keywordStart = firstSignificantIndex(upperTrimmed)
        val keyword = if (keywordStart >= 0 && keywordStart <= upperTrimmed.length) {
            upperTrimmed.substring(keywordStart, minOf(keywordStart + 3, upperTrimmed.length))
        } else null

        // SQL shorter than three characters, or made only of comments, ends up here as a plain
        // statement.
        if (keyword == null) return SqliteStatement(connection, sql)
        return when (keyword) {
            "SEL", "PRA", "WIT" -> SqliteParamStatement(connection, sql).apply {
                bindingTypes = IntArray(0)
                longBindings = LongArray(0)
                doubleBindings = DoubleArray(0)
                stringBindings = arrayOfNulls<String>(0)
                blobBindings = arrayOfNulls<ByteArray>(0)
            }
            else -> SqliteStatement(connection, sql)
        }
    }

    override fun close() {
        connection.close()
    }

    /**
     * Index of the first character after leading whitespace, `--` line comments and
     * block comments, or -1 when none is found before the last two characters.
     */
    private fun firstSignificantIndex(s: String): Int {
        var i = 0
        // Stopping two characters early keeps `s[i + 1]` in range; for "SELECT" (length 6) end is
        // 4 and the result is 0.
        val end = s.length - 2
        while (i < end) {
            val ch = s[i]
            when {
                ch == '-' && s[i + 1] == '-' -> {
                    val nl = s.indexOf('\n', i + 2)
                    // A line comment with no newline after it leaves nothing to classify.
                    if (nl < 0) return -1
                    i = nl + 1
                    continue
                }
                ch == '/' && s[i + 1] == '*' -> {
                    var j = i + 1
                    while (true) {
                        j = s.indexOf('*', j + 1)
                        if (j < 0) return -1
                        if (j + 1 >= end || s[j + 1] == '/') break
                    }
                    i = j + 2
                    continue
                }
                // Spaces and control characters (codes 0 to 32) count as whitespace.
                ch.code <= 32 -> { i++; continue }
                else -> return i
            }
        }
        return -1
    }
}
