package app.di

import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.schema.ForeignKeyColumn
import app.schema.SchemaReader
import com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase_Impl

internal class ArEffectOpenDelegate constructor(val db: EffectsDatabase_Impl) :
    RoomOpenDelegate(3, "bfa566d25c1eaf184dcbfe6aeb66e966", "f47119a2ddae714a0095d14792443705") {

    override fun createAllTables(db: SQLiteConnection) {
        // IF NOT EXISTS lets this run against a file that already holds the table without failing;
        // id is the only primary key column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ArEffect` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `uri` TEXT NOT NULL, `preview` TEXT, `eTag` TEXT, `isDefault` INTEGER NOT NULL, `typeId` INTEGER NOT NULL, `arType` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The master table records the identity hash, the same value given as the second
        // constructor argument, so the stored schema can be matched against this code on later
        // opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under the fixed id and overwrites any earlier hash.
        db.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfa566d25c1eaf184dcbfe6aeb66e966')"
        )
    }

    override fun dropAllTables(db: SQLiteConnection) {
        // Only ArEffect is dropped; room_master_table stays, and its row is overwritten when
        // createAllTables runs again.
        db.execSQL("DROP TABLE IF EXISTS `ArEffect`")
    }

    override fun onCreate(db: SQLiteConnection) {}

    /**
     * Room's invalidation tracker sets up its modification log on each open connection that may write.
     */
    override fun onOpen(db: SQLiteConnection) {
        this.db.initInvalidationTracker(db)
    }

    override fun onPostMigrate(db: SQLiteConnection) {}

    override fun onPreMigrate(db: SQLiteConnection) {
        val statements = mutableListOf<String>()
        // Trigger names are collected and the statement is closed by use before any DROP runs, so
        // the schema does not change while the query is still being stepped.
        db.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { stmt ->
            while (stmt.step()) {
                statements.add(stmt.getText(0))
            }
        }
        for (trigger in statements) {
            // Only triggers with the room_fts_content_sync_ prefix are removed; every other
            // trigger survives the migration.
            if (trigger.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS $trigger")
            }
        }
    }

    override fun onValidateSchema(db: SQLiteConnection): ValidationResult {
        // This is the expected side of the comparison: every column as this code declares it, with
        // no foreign keys and no indices.
        val _columnsArEffect = mutableMapOf<String, TableInfo.Column>()
        // The fourth argument is the primary key position, matching the pk column read below: 1
        // for id and 0 for the rest.
        _columnsArEffect.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsArEffect.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsArEffect.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null, 1))
        _columnsArEffect.put("preview", TableInfo.Column("preview", "TEXT", false, 0, null, 1))
        _columnsArEffect.put("eTag", TableInfo.Column("eTag", "TEXT", false, 0, null, 1))
        _columnsArEffect.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1))
        _columnsArEffect.put("typeId", TableInfo.Column("typeId", "INTEGER", true, 0, null, 1))
        _columnsArEffect.put("arType", TableInfo.Column("arType", "TEXT", true, 0, null, 1))
        val _foreignKeysArEffect = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesArEffect = mutableSetOf<TableInfo.Index>()
        val _infoArEffect =
            TableInfo("ArEffect", _columnsArEffect, _foreignKeysArEffect, _indicesArEffect)
        val _existingArEffect = db.prepare("PRAGMA table_info(`ArEffect`)").use { _stmt ->
            when {
                !_stmt.step() -> emptyMap<String, TableInfo.Column>()
                else -> {
                    // Result column positions are looked up by name once and reused for every row.
                    val nameIndex = getColumnIndex(_stmt, "name")
                    val typeIndex = getColumnIndex(_stmt, "type")
                    val notNullIndex = getColumnIndex(_stmt, "notnull")
                    val pkIndex = getColumnIndex(_stmt, "pk")
                    val defaultIndex = getColumnIndex(_stmt, "dflt_value")
                    val columns = mutableMapOf<String, TableInfo.Column>()
                    // A do-while is used because the when check already stepped onto the first
                    // row; a plain while would skip the first column.
                    do {
                        val _key = _stmt.getText(nameIndex)
                        columns.put(
                            _key, TableInfo.Column(
                                _key,
                                _stmt.getText(typeIndex),
                                _stmt.getLong(notNullIndex) != 0L,
                                _stmt.getLong(pkIndex).toInt(),
                                if (_stmt.isNull(defaultIndex)) null else _stmt.getText(defaultIndex),
                                2
                            )
                        )
                    } while (_stmt.step())
                    columns
                }
            }
        }
        val _foreignKeysArEffect3 = db.prepare("PRAGMA foreign_key_list(`ArEffect`)").use { _stmt ->
            val idIndex = getColumnIndex(_stmt, "id")
            val seqIndex = getColumnIndex(_stmt, "seq")
            val tableIndex = getColumnIndex(_stmt, "table")
            val onDeleteIndex = getColumnIndex(_stmt, "on_delete")
            val onUpdateIndex = getColumnIndex(_stmt, "on_update")
            val foreignKeyColumns = SchemaReader.readForeignKeyColumns(_stmt)
            // readForeignKeyColumns has already walked the rows, so reset rewinds the statement
            // for a second pass over the same result.
            _stmt.reset()
            val foreignKeys = mutableSetOf<TableInfo.ForeignKey>()
            while (_stmt.step()) {
                when {
                    // Only the seq 0 row of each key creates a ForeignKey. For a two-column key
                    // with id 0, rows seq 0 and seq 1 both exist, but only the first gets past
                    // this check, and the filter below still collects both columns.
                    _stmt.getLong(seqIndex) != 0L -> continue
                }
                val _tmpId = _stmt.getLong(idIndex).toInt()
                val _columnNames = mutableListOf<String>()
                val _referenceColumnNames = mutableListOf<String>()
                val _listOfForeignKeys = mutableListOf<ForeignKeyColumn>()
                // Column pairs come from the first pass, matched by key id, in the order
                // readForeignKeyColumns returned them.
                _listOfForeignKeys.addAll(foreignKeyColumns.filter { it.id == _tmpId })
                _listOfForeignKeys.forEach {
                    _columnNames.add(it.from)
                    _referenceColumnNames.add(it.to)
                }
                foreignKeys.add(
                    TableInfo.ForeignKey(
                        _stmt.getText(tableIndex),
                        _stmt.getText(onDeleteIndex),
                        _stmt.getText(onUpdateIndex),
                        _columnNames,
                        _referenceColumnNames
                    )
                )
            }
            foreignKeys
        }
        val _indicesArEffect2 = db.prepare("PRAGMA index_list(`ArEffect`)").use { _stmt ->
            val nameIndex = getColumnIndex(_stmt, "name")
            val originIndex = getColumnIndex(_stmt, "origin")
            val uniqueIndex = getColumnIndex(_stmt, "unique")
            when {
                nameIndex != -1 && originIndex != -1 && uniqueIndex != -1 -> {
                    val indices = mutableSetOf<TableInfo.Index>()
                    while (_stmt.step()) {
                        // only indices created with CREATE INDEX
                        when {
                            "c" != _stmt.getText(originIndex) -> continue
                        }
                        // If readIndex returns null for any index, return@use makes the whole set
                        // null rather than skipping just that index.
                        indices.add(
                            SchemaReader.readIndex(
                                db, _stmt.getText(nameIndex), _stmt.getLong(uniqueIndex) == 1L
                            ) ?: return@use null
                        )
                    }
                    indices
                }

                else -> null
            }
        }
        val _infoArEffect2 = TableInfo(
            "ArEffect",
            _existingArEffect,
            _foreignKeysArEffect3,
            _indicesArEffect2
        )
        return when {
            // Equal TableInfo objects mean the schema matches; otherwise the message lists the
            // expected description first and the found one second.
            _infoArEffect == _infoArEffect2 -> ValidationResult(true, null)
            else -> ValidationResult(
                false,
                "ArEffect(com.fenriro.sdk.arcloud.data.source.model.ArEffect).\n Expected:\n" + _infoArEffect + "\n Found:\n" + _infoArEffect2
            )
        }
    }
}
