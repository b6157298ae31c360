/*
 * Holds a kind code and two untyped inputs, and run() applies one of five transformations to them.
 * The kinds are picking a progress state, filtering and sorting drafts, building clear-effects
 * flags, marking action items checked, and merging SharedPreferences entries into DataStore
 * Preferences. run() casts first and second to the types its kind expects, so inputs of another
 * type throw ClassCastException.
 */
package app.prirenix

import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.mirefen.ActionUiItem
import app.mirefen.ClearEffectsData
import app.mirefen.EditorCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.gallery3.Draft
import app.tasks.AreaComparator

class AsyncPipelineStep(private val kind: Int) {
    /**
     * Both inputs are set through invoke before run reads them; they hold nothing between calls.
     */
    var first: Any? = null
    var second: Any? = null

    // Runs a fresh step of the same kind on the given pair of inputs
    suspend operator fun invoke(first: Any?, second: Any?): Any? {
        // A new instance is used so this instance's first and second are never overwritten, even
        // when calls overlap.
        val step = AsyncPipelineStep(kind)
        step.first = first
        step.second = second
        return step.run()
    }

    fun run(): Any? {
        // Kinds 0 to 3 have their own branches; every other value, negative ones included, takes
        // the preferences merge.
        return when (kind) {
            0 -> {
                val prev = first as Progress
                val next = second as ClippingState
                // A new Progress is dropped in favour of the previous one; any other state
                // replaces it.
                if (next is Progress) {
                    prev
                } else {
                    next
                }
            }
            1 -> {
                val drafts = first as List<Draft>
                val selected = second as Draft
                // Every draft with the selected draft's creation time is removed, the selected one
                // included, before sorting.
                drafts.filter { !it.hasSameCreationTime(selected) }
                    .sortedWith(AreaComparator(13), )
            }
            2 -> {
                val actions = first as List<PhotoEditorActionEffect>
                val category = second as EditorCategory
                val hasUpdate = actions.map { it.effectType }.toSet().contains(category)
                // Only RETOUCH and ADJUST set the reset-button flag, whether or not a matching
                // effect exists.
                val isDisabled = category == EditorCategory.RETOUCH || category == EditorCategory.ADJUST
                val data = ClearEffectsData()
                data.isActive = hasUpdate
                data.isResetButton = isDisabled
                data
            }
            3 -> {
                val actions = first as List<ActionUiItem>
                val settings = second as Set<Any?>
                
                return actions.map { action ->
                    val type = action.data as PhotoEditorActionEffectType
                    action.copy(checked = settings.contains(type.effectType))
                }
            }
            else -> {
                val entity = first as SharedPreferencesView
                val mods = second as Preferences
                val validList = mods.asMap().keys.map { it.name }
                val filteredData = entity.getAll()
                // Only legacy keys not yet in the DataStore are copied, so existing values win:
                // legacy a=1, b="x" with DataStore a=5 gives a=5, b="x".
                val updateList = filteredData.filter { !validList.contains(it.key) }

                val updatedHelper = mods.toMutablePreferences()
                updateList.forEach { pair ->
                    val k = pair.key
                    val v = pair.value
                    
                    // Values of any other type are skipped silently.
                    when (v) {
                        is String -> {
                            updatedHelper[stringPreferencesKey(k)] = v
                        }
                        is Int -> {
                            updatedHelper[intPreferencesKey(k)] = v
                        }
                        is Long -> {
                            updatedHelper[longPreferencesKey(k)] = v
                        }
                        is Float -> {
                            updatedHelper[floatPreferencesKey(k)] = v
                        }
                        is Boolean -> {
                            updatedHelper[booleanPreferencesKey(k)] = v
                        }
                        is Set<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            updatedHelper[stringSetPreferencesKey(k)] = v as Set<String>
                        }
                    }
                }
                val finalHelper = updatedHelper.toPreferences()
                return finalHelper
            }
        }
    }
}
