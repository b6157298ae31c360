package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import app.core2.g_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import pl.e_2

class ZalvazaSongItemJsonAdapter(
    moshi: v_2
) : k_2<ZalvazaSongItem>() {

    /**
     * Indices 0 to 3 follow this order and must match the when branches in b.
     */
    val options = g_2.H("id", "type", "attributes", "relationships")

    /**
     * This also decodes and writes "type", because both id and type are String.
     */
    val idAdapter = moshi.b<String>(String::class.java, emptySet(), "id")
    val attributesAdapter =
        moshi.b<ZalvazaSongAttributes>(ZalvazaSongAttributes::class.java, emptySet(), "attributes")
    val relationshipsAdapter =
        moshi.b<ZalvazaSongRelationships>(ZalvazaSongRelationships::class.java, emptySet(), "relationships")

    /**
     * Every field is required. An explicit null throws inside the loop, and an absent key throws
     * when the item is built.
     */
    override fun b(reader: n_2): ZalvazaSongItem {
        var idValue: String? = null
        var typeValue: String? = null
        var attributesValue: ZalvazaSongAttributes? = null
        var relationshipsValue: ZalvazaSongRelationships? = null

        reader.f()

        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> {
                    idValue = idAdapter.b(reader) ?: throw e_2.j("id", "id", reader)
                }
                1 -> {
                    typeValue =
                        idAdapter.b(reader) ?: throw e_2.j("type", "type", reader)
                }
                2 -> {
                    attributesValue =
                        attributesAdapter.b(reader) ?: throw e_2.j("attributes", "attributes", reader)
                }
                3 -> {
                    relationshipsValue =
                        relationshipsAdapter.b(reader) ?: throw e_2.j("relationships", "relationships", reader)
                }
                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }

        reader.q()

        return ZalvazaSongItem(
            id = idValue ?: throw e_2.e("id", "id", reader),
            type = typeValue ?: throw e_2.e("type", "type", reader),
            attributes = attributesValue ?: throw e_2.e("attributes", "attributes", reader),
            relationships = relationshipsValue ?: throw e_2.e("relationships", "relationships", reader)
        )
    }

    override fun d(writer: o_2, value_: ZalvazaSongItem?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.g()

        // Keys are written in declaration order: id, type, attributes, relationships.
        writer.r("id")
        idAdapter.d(writer, value_.id)

        writer.r("type")
        idAdapter.d(writer, value_.type)

        writer.r("attributes")
        attributesAdapter.d(writer, value_.attributes)

        writer.r("relationships")
        relationshipsAdapter.d(writer, value_.relationships)

        writer.p()
    }

    /**
     * Capacity 41 is 21 for the prefix, 19 for the name and 1 for ")".
     */
    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(ZalvazaSongItem)") }

}
