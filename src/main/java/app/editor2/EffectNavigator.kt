/*
 * Steps an index back and forth through a list of HistoryRecord entries held in MutableStateFlows
 * and returns the record at the new position. next and previous move the index by one within
 * bounds and emit it; currentItem reads both flows to pick the entry.
 */
package app.editor2

import app.editor8.HistoryRecord
import app.editor8.NavigationFlags
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import kotlinx.coroutines.flow.MutableStateFlow

class EffectNavigator {

    @JvmField
    val items: MutableStateFlow<Any>
    @JvmField
    val index: MutableStateFlow<Any>
    @JvmField
    val flags: MutableStateFlow<Any>

    constructor() {
        items = MutableStateFlow<Any>(emptyList<HistoryRecord>())
        // -1 stands before the first record, where currentItem returns an empty HistoryRecord.
        index = MutableStateFlow<Any>(-1)
        flags = MutableStateFlow<Any>(NavigationFlags(false, false))
    }

    constructor(externalState: AspectSettings) {
        items = MutableStateFlow<Any>(externalState)
        index = MutableStateFlow<Any>(emptyList<Any>())
        flags = MutableStateFlow<Any>(false)
    }

    @Suppress("UNCHECKED_CAST")
    fun currentItem(): HistoryRecord =
        (items.value as List<HistoryRecord>).getOrNull((index.value as Number).toInt()) ?: HistoryRecord(
            emptyList(),
            emptySet(),
            emptySet(),
            emptySet(),
            emptySet(),
            null,
        )

    suspend fun next(): HistoryRecord {
        // Stops at the last index: with three records and index 2, nothing is emitted.
        if ((index.value as Number).toInt() < (items.value as List<*>).size - 1) {
            index.emit((index.value as Number).toInt() + 1)
        }
        return currentItem()
    }

    suspend fun previous(): HistoryRecord {
        // Can step down to -1 but no further.
        if ((index.value as Number).toInt() > -1) index.emit((index.value as Number).toInt() - 1)
        return currentItem()
    }

}
