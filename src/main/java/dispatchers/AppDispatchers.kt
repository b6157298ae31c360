package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The coroutine dispatchers that the app's work runs on, under each name its callers read them
 * by: the IO pool for files, network and the database, the main thread for views, and the
 * default pool for computation (the set's first is the default pool, its third the IO pool).
 */
class DispatcherSet {
    @JvmField val io: CoroutineDispatcher = Dispatchers.IO
    @JvmField val ioDispatcher: CoroutineDispatcher = io
    @JvmField val third: CoroutineDispatcher = io

    @JvmField val main: MainCoroutineDispatcher = Dispatchers.Main
    @JvmField val ui: MainCoroutineDispatcher = main
    @JvmField val dispatcher: MainCoroutineDispatcher = main

    @JvmField val default: CoroutineDispatcher = Dispatchers.Default
    @JvmField val background: CoroutineDispatcher = default
    @JvmField val worker: CoroutineDispatcher = default
    @JvmField val work: CoroutineDispatcher = default
    @JvmField val first: CoroutineDispatcher = default
}

/** The app's one [DispatcherSet], and its IO and default dispatchers directly. */
object AppDispatchers {
    @JvmField val provider = DispatcherSet()
    @JvmField val instance = provider
    @JvmField val dispatchers = provider
    @JvmField val current = provider
    @JvmField val shared = provider
    @JvmField val scheduler = provider
    @JvmField val schedulers = provider
    @JvmField val DEFAULT = provider

    @JvmField val io: CoroutineDispatcher = provider.io
    @JvmField val default: CoroutineDispatcher = provider.default
    @JvmField val BACKGROUND: CoroutineDispatcher = provider.io
}
