/*
 * Converts ZalvazaLinks to and from a JSON object whose keys match the property names. fromJson
 * collects the six values into nullable locals, and only self must end up present and non-null. A
 * null or absent first, prev, next, last or meta simply stays null. toJson writes all six keys in
 * the order of the options list.
 */
package com.fenriro.sdk.garnerex.zalvaza


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ZalvazaLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaLinks>() {
    /**
     * The branch indexes in fromJson follow this order: self is 0 and meta is 5.
     */
    private val options = JsonReader.Options.of("self", "first", "prev", "next", "last", "meta")
    private val selfAdapter = moshi.adapter<String>(String::class.java, emptySet(), "self")
    /**
     * Despite its name, this nullable adapter also reads and writes prev, next and last.
     */
    private val firstAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "first")
    private val metaAdapter = moshi.adapter<ZalvazaLinksMeta?>(
        ZalvazaLinksMeta::class.java,
        emptySet(),
        "meta"
    )

    override fun fromJson(reader: JsonReader): ZalvazaLinks {
        var self: String? = null
        var first: String? = null
        var prev: String? = null
        var next: String? = null
        var last: String? = null
        var meta: ZalvazaLinksMeta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for self throws here, and a missing self key throws once the
                // object has been read.
                0 -> self = selfAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "self",
                    "self",
                    reader
                )
                1 -> first = firstAdapter.fromJson(reader)
                2 -> prev = firstAdapter.fromJson(reader)
                3 -> next = firstAdapter.fromJson(reader)
                4 -> last = firstAdapter.fromJson(reader)
                // The nested object is handed to the ZalvazaLinksMeta adapter, so a null meta
                // stays null.
                5 -> meta = metaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // self is the only property checked, so {"self":"a"} yields links whose other fields are
        // all null.
        return ZalvazaLinks(
            self = self ?: throw Util.missingProperty("self", "self", reader),
            first = first,
            prev = prev,
            next = next,
            last = last,
            meta = meta
        )
    }

    /**
     * Null link values are still passed to the shared nullable adapter after their key is named.
     */
    override fun toJson(writer: JsonWriter, value: ZalvazaLinks?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self")
        selfAdapter.toJson(writer, value.self)
        writer.name("first")
        firstAdapter.toJson(writer, value.first)
        writer.name("prev")
        firstAdapter.toJson(writer, value.prev)
        writer.name("next")
        firstAdapter.toJson(writer, value.next)
        writer.name("last")
        firstAdapter.toJson(writer, value.last)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ZalvazaLinks" + ")"
}
