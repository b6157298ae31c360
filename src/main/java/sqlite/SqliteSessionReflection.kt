package sqlite

import app.drafts.LazyProvider

/**
 * SQLiteDatabase's hidden thread-session lookup, found once on first use: threadSessionMethod is
 * LazyProvider kind 1 (the getThreadSession method, or null where it can't be reached), which
 * LazyProvider kind 2 reads to find the session's beginTransaction.
 */
object SqliteSessionReflection {
    @JvmField
    val threadSessionMethod: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, LazyProvider(1))
}
