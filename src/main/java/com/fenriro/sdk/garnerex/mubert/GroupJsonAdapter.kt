/*
 * Converts Group to and from a JSON object with the keys name, group_id and channels, where
 * channels is a list of Channel read by an adapter Moshi builds for List<Channel>. fromJson reads
 * the keys in any order and rejects an explicit null as soon as it appears. It reports an absent
 * field only after the object is closed. toJson writes the three keys in the order of options.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.HashUtil
import com.squareup.moshi.internal.Util

class GroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Group>() {

    val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "group_id",
        "channels"
    )

    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * In Kotlin, Int::class.java is the primitive int class.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "groupId"
    )

    /**
     * Types.newParameterizedType keeps the element type Channel, which a raw List class would
     * lose.
     */
    val channelListAdapter: JsonAdapter<List<Channel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Channel::class.java),
        emptySet(),
        "channels"
    )

    override fun fromJson(reader: JsonReader): Group {
        reader.beginObject()
        var name: String? = null
        var groupId: Int? = null
        var channels: List<Channel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )

                // The JSON key group_id maps to the property groupId, and both names appear in the
                // error messages.
                1 -> groupId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "groupId",
                        "group_id",
                        reader
                    )

                2 -> channels = channelListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "channels",
                        "channels",
                        reader
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in argument order. Example: {"name":"a","group_id":3} leaves channels
        // null and throws missingProperty for channels. An empty array [] is accepted as an empty
        // list.
        return Group(name = name ?: throw Util.missingProperty(
            "name",
            "name",
            reader
        ),groupId = groupId ?: throw Util.missingProperty(
            "groupId",
            "group_id",
            reader
        ),channels = channels ?: throw Util.missingProperty(
            "channels",
            "channels",
            reader
        ),
        )
    }

    override fun toJson(writer: JsonWriter, value: Group?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("group_id")
        intAdapter.toJson(writer, value.groupId)
        writer.name("channels")
        channelListAdapter.toJson(writer, value.channels)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.adapterName(
        27,
        "GeneratedJsonAdapter(Group)"
    )
}
