package com.fenriro.sdk.arcloud.data.source.local

import app.tasks.f1_2
import app.flow.j
import app.di.ArEffectOpenDelegate
import app.di.EffectStore
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
internal class EffectsDatabase_Impl : EffectsDatabase() {
  /**
   * Built on first access and reused after that; Kotlin's default lazy is synchronized, so
   * concurrent callers get the same instance.
   */
  private val _effectDao: Lazy<EffectStore> = lazy {
    ArEffectDao_Impl(this)
  }

  public override fun c(): f1_2 {
    val _openDelegate: f1_2 = ArEffectOpenDelegate(this)
    return _openDelegate
  }

  public override fun b(): j {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    // Both maps stay empty, and "ArEffect" is the only table name passed.
    return j(this, _shadowTablesMap, _viewTables, "ArEffect")
  }

  public override fun g(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    // EffectStore is the only key, mapped to an empty list.
    _typeConvertersMap.put(EffectStore::class, emptyList())
    return _typeConvertersMap
  }

  public override fun f(): Set<KClass<*>> {
    // No entries are ever added, so this is always empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<*>> = LinkedHashSet()
    return _autoMigrationSpecsSet
  }

  public override fun a(autoMigrationSpecs: LinkedHashMap<KClass<*>, Any>):
      List<Any> {
    // Always returns an empty list, whatever specs are passed in.
    val _autoMigrations: MutableList<Any> = ArrayList()
    return _autoMigrations
  }

  public override fun getEffectDao(): EffectStore = _effectDao.value
}
