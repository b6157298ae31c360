package ol

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// Moshi's classes under the names that the shrinker gave them (ol.*), and under their own names in
// this package, for the app's generated JSON adapters.

typealias Moshi = com.squareup.moshi.Moshi
typealias JsonReader = com.squareup.moshi.JsonReader
typealias JsonWriter = com.squareup.moshi.JsonWriter
typealias JsonAdapter<T> = com.squareup.moshi.JsonAdapter<T>
typealias JsonClass = com.squareup.moshi.JsonClass

/** Moshi */
typealias v_2 = com.squareup.moshi.Moshi

/** JsonReader */
typealias n_2 = com.squareup.moshi.JsonReader

/** JsonWriter */
typealias o_2 = com.squareup.moshi.JsonWriter

/** JsonClass */
typealias l_2 = com.squareup.moshi.JsonClass

/** JsonAdapter, with fromJson and toJson under their shrunk names b and d. */
abstract class k_2<T> : com.squareup.moshi.JsonAdapter<T>() {

    abstract fun b(reader: com.squareup.moshi.JsonReader): T?

    abstract fun d(writer: com.squareup.moshi.JsonWriter, value: T?)

    final override fun fromJson(reader: com.squareup.moshi.JsonReader): T? = b(reader)

    final override fun toJson(writer: com.squareup.moshi.JsonWriter, value: T?) = d(writer, value)
}

/** Moshi's own adapter for a type, seen as a k_2. */
internal class AdapterOf<T>(private val adapter: com.squareup.moshi.JsonAdapter<T>) : k_2<T>() {

    override fun b(reader: com.squareup.moshi.JsonReader): T? = adapter.fromJson(reader)

    override fun d(writer: com.squareup.moshi.JsonWriter, value: T?) = adapter.toJson(writer, value)

    override fun toString(): String = adapter.toString()
}

/** Types */
object a0_2 {

    /** newParameterizedType */
    @JvmStatic
    fun f(rawType: Type, vararg typeArguments: Type): ParameterizedType =
        com.squareup.moshi.Types.newParameterizedType(rawType, *typeArguments)
}
