package app.autocut

/**
 * resolve is a suspending call (Java implementers take its Kotlin Continuation).
 */
interface Resolver {
    fun isAvailable(): Boolean

    suspend fun resolve(query: String): Any?

    fun format(first: String, second: String): String
}
