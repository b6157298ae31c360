/*
 * Concrete Room database that supplies the parts Room asks for when it builds and opens the
 * database. Opening is handed to an ArEffectOpenDelegate, and both change tracking and clearing
 * cover the single ArEffect table. No shadow tables, views, auto-migrations or migration specs are
 * declared. The EffectStore accessor is created lazily on first request and then reused.
 */
package com.fenriro.sdk.arcloud.data.source.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.di.ArEffectOpenDelegate
import app.di.EffectStore
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
internal class EffectsDatabase_Impl : EffectsDatabase() {
  /**
   * Built once on the first getEffectDao call, so every caller shares the same EffectStore bound
   * to this database.
   */
  private val _effectDao: Lazy<EffectStore> = lazy {
    EffectStore(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = ArEffectOpenDelegate(this)
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    // Tracks only ArEffect, so observers hear only about changes to that table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ArEffect")
  }

  public override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    // Registers EffectStore with an empty list, meaning it requires no type converter classes.
    _typeConvertersMap.put(EffectStore::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  public override fun clearAllTables() {
    super.performClear(false, "ArEffect")
  }

  public override fun getEffectDao(): EffectStore = _effectDao.value

  /** The open delegate hands each opened connection to Room's invalidation tracker through this. */
  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }
}
