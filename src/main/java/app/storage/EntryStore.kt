package app.storage

/**
 * A store whose entries app.coroutine.tasks.MultiTaskLambda kind 7 loads before its completion callback
 * runs. Nothing in the project creates that kind or implements this store.
 */
interface EntryStore {
    suspend fun loadEntries()
}
