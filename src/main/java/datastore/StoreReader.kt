package datastore

/** EditorSuspendLambda kinds 11 and 12 read their [dataSource] (no creation site shows either). */
interface StoreReader {
    val dataSource: StoreSource
}

interface StoreLoader {
    val dataSource: StoreSource
}

interface StoreSource {
    fun read(): Any?
}
