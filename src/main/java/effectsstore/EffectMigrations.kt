package effectsstore

import androidx.room.migration.Migration

/**
 * The AR effects store's migrations (the effects database, "Effects", is at version 3): from version 1 to 2, then from
 * 2 to 3. No schema before version 3 is kept, so each step brings the store's one table, ArEffect (the records of the
 * effects downloaded from the cloud), to the shape that version 3 creates (ArEffectOpenDelegate): the old table goes,
 * and the new one starts empty.
 */
object EffectMigrations {
    private const val CREATE_AR_EFFECT =
        "CREATE TABLE IF NOT EXISTS `ArEffect` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `uri` TEXT NOT NULL, `preview` TEXT, `eTag` TEXT, `isDefault` INTEGER NOT NULL, `typeId` INTEGER NOT NULL, `arType` TEXT NOT NULL, PRIMARY KEY(`id`))"

    private fun recreateTable(startVersion: Int, endVersion: Int) = Migration(startVersion, endVersion) { db ->
        db.execSQL("DROP TABLE IF EXISTS `ArEffect`")
        db.execSQL(CREATE_AR_EFFECT)
    }

    @JvmField
    val initialMigration: Migration = recreateTable(1, 2)

    @JvmField
    val followUpMigration: Migration = recreateTable(2, 3)
}
