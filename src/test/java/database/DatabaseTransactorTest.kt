/*
 * Exercises DatabaseTransactor over a SqliteConnection that wraps an in-memory SQLite database.
 * One test binds a parameter into a query that opens with line and block comments and reads a
 * single row. The other commits one insert per DispatchMode. It then runs a transaction that
 * throws and must leave no insert behind, and checks that runInScope then returns false.
 */
package database

import android.database.sqlite.SQLiteDatabase
import app.flow.DispatchMode
import app.sqlite.framework.FrameworkSqliteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTransactorTest {
    /**
     * SQLiteDatabase.create(null) opens a fresh in-memory database, and JUnit builds a new
     * instance per test, so each test starts with no tables.
     */
    private val connection = SqliteConnection(FrameworkSqliteDatabase(SQLiteDatabase.create(null)))
    private val transactor = DatabaseTransactor(connection)

    private fun count(): Long = runBlocking {
        // step moves onto the single result row before column 0 is read.
        transactor.query("SELECT COUNT(*) FROM t") { it.step(); it.getLong(0) }
    }

    @Test
    fun commentedQueryBindsAndReadsRows() = runBlocking {
        connection.prepare("CREATE TABLE t (id INTEGER, name TEXT)").use { it.step() }
        connection.prepare("INSERT INTO t VALUES (?, ?)").use { it.bindLong(1, 7); it.bindString(2, "seven"); it.step() }
        val name = transactor.query("-- by id\n/* one row */ SELECT name FROM t WHERE id = ?") {
            it.bindLong(1, 7)
            assertTrue(it.step())
            // A second step that returns false shows that exactly one row matched id 7.
            it.getString(0).also { _ -> assertFalse(it.step()) }
        }
        assertEquals("seven", name)
    }

    @Test
    fun transactionCommitsOnReturnAndRollsBackOnThrow() = runBlocking {
        connection.prepare("CREATE TABLE t (id INTEGER)").use { it.step() }
        for (mode in DispatchMode.values()) {
            transactor.runInTransaction(mode) { f -> f.createStatement().prepare("INSERT INTO t VALUES (1)").use { it.step() } }
        }
        assertEquals(3L, count())
        // runCatching swallows the thrown error so the count can be checked afterwards.
        runCatching {
            transactor.runInTransaction(DispatchMode.IMMEDIATE) { f ->
                f.createStatement().prepare("INSERT INTO t VALUES (2)").use { it.step() }
                error("fails")
            }
        }
        // The count is still 3 because the throw inside the block rolled back the insert of 2.
        assertEquals(3L, count())
        assertFalse(transactor.runInScope())
    }
}
