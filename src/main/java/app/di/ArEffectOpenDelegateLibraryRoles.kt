package app.di

// ArEffectOpenDelegate's onOpen as the first commit wrote it, moved here verbatim: an inlined copy of Room's invalidation
// tracker's open step (query_only check, temp_store and recursive_triggers pragmas, the room_table_modification_log
// table, the tracker host's ready flag under its lock), on the tracker's private session, host and monitor, which
// room-runtime keeps internal. ArEffectOpenDelegate's onOpen hands the connection to Room's own step
// (EffectsDatabase_Impl.initInvalidationTracker). This file stays out of the build (README, not-compiled.txt).

import app.sqlite.SqlConnection
import app.tasks.DragDropEvent
import app.util.AppUtils
import com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase_Impl
import kotlin.concurrent.withLock

private object ArEffectOpenDelegateLibraryRoles {
class ArEffectOpenDelegate constructor(val db: EffectsDatabase_Impl) :
    DragDropEvent(3, "bfa566d25c1eaf184dcbfe6aeb66e966", "f452066b8f1eafb0edea9772af655ea3") {

    override fun onOpen(db: SqlConnection) {
        val tracker = this.db.e()
        val session = tracker.session

        if (db.prepare("PRAGMA query_only")
                .use { stmt ->
                    stmt.step()
                    stmt.getLong(0) != 0L
                }.not()
        ) {
            AppUtils.runQuery(db, "PRAGMA temp_store = MEMORY")
            AppUtils.runQuery(db, "PRAGMA recursive_triggers = 1")
            // Dropping first means CREATE IF NOT EXISTS always builds a fresh, empty log rather
            // than keeping rows from an earlier open.
            AppUtils.runQuery(db, "DROP TABLE IF EXISTS room_table_modification_log")
            when {
                session.tempTables -> AppUtils.runQuery(
                    db,
                    "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)"
                )

                else -> {
                    // Without temp tables, removing "TEMP" leaves "CREATE  TABLE IF NOT EXISTS …",
                    // so the log lives in the main schema instead.
                    AppUtils.runQuery(
                        db,
                        "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)".replace(
                            "TEMP",
                            ""
                        )
                    )
                }
            }
            val host = session.host
            // isReady is set under host.lock, and only after the log table exists.
            host.lock.withLock {
                host.isReady = true
            }
        }

        synchronized(tracker.monitor) {}
    }
}
}
