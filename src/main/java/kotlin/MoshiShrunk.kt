@file:JvmName("MoshiShrunk")
@file:Suppress("NOTHING_TO_INLINE")
package kotlin

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

// Moshi's members under the names that the shrinker gave them, for the generated JSON adapters;
// each hands on to the real member. Inline: the calls stand in their callers, so that this package's class never
// has to reach Moshi's or the project's classes itself.

/** beginObject */
inline fun JsonReader.f() = beginObject()

/** hasNext */
inline fun JsonReader.H(): Boolean = hasNext()

/** selectName */
inline fun JsonReader.h0(options: JsonReader.Options): Int = selectName(options)

/** skipName */
inline fun JsonReader.i0() = skipName()

/** skipValue */
inline fun JsonReader.k0() = skipValue()

/** endObject */
inline fun JsonReader.q() = endObject()

/** beginObject */
inline fun JsonWriter.g(): JsonWriter = beginObject()

/** name */
inline fun JsonWriter.r(name: String): JsonWriter = name(name)

/** endObject */
inline fun JsonWriter.p(): JsonWriter = endObject()
