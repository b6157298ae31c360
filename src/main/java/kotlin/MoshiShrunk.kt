@file:JvmName("MoshiShrunk")
package kotlin

import app.core2.g_2
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import ol.AdapterOf
import ol.k_2

// Moshi's members under the names that the shrinker gave them, for the generated JSON adapters;
// each hands on to the real member.

/** beginObject */
fun JsonReader.f() = beginObject()

/** hasNext */
fun JsonReader.H(): Boolean = hasNext()

/** selectName */
fun JsonReader.h0(options: g_2): Int = selectName(options.options)

/** skipName */
fun JsonReader.i0() = skipName()

/** skipValue */
fun JsonReader.k0() = skipValue()

/** endObject */
fun JsonReader.q() = endObject()

/** beginObject */
fun JsonWriter.g(): JsonWriter = beginObject()

/** name */
fun JsonWriter.r(name: String): JsonWriter = name(name)

/** endObject */
fun JsonWriter.p(): JsonWriter = endObject()

/** adapter(type, annotations, fieldName) */
fun <T> Moshi.b(type: Type, annotations: Set<Annotation>, fieldName: String): k_2<T> =
    AdapterOf(adapter<T>(type, annotations, fieldName))
