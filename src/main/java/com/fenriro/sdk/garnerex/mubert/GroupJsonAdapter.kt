package com.fenriro.sdk.garnerex.mubert

import app.core2.g_2
import ol.a0_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import util.HashUtil
import pl.e_2

/**
 * These fields are required. A JSON null fails inside the loop, and a missing key fails after it.
 * Each error names both the property and the JSON key.
 */
class GroupJsonAdapter(
    moshi: v_2
) : k_2<Group>() {

    val options: g_2 = g_2.H(
        "name",
        "group_id",
        "channels"
    )

    val stringAdapter: k_2<String> = moshi.b(
        String::class.java,
        emptySet(),
        "name"
    )

    val intAdapter: k_2<Int> = moshi.b(
        Int::class.java,
        emptySet(),
        "groupId"
    )

    val channelListAdapter: k_2<List<Channel>> = moshi.b(
        a0_2.f(Channel::class.java),
        emptySet(),
        "channels"
    )

    override fun b(reader: n_2): Group {
        reader.f()
        var name: String? = null
        var groupId: Int? = null
        var channels: List<Channel>? = null
        while (reader.H()) {
            // Branch numbers must stay aligned with the options order: 0 is name, 1 is group_id, 2
            // is channels. Repeated keys are not rejected; the last value read wins.
            when (reader.h0(options)) {
                0 -> name = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "name",
                        "name",
                        reader
                    )

                1 -> groupId = intAdapter.b(reader)
                    ?: throw e_2.j(
                        "groupId",
                        "group_id",
                        reader
                    )

                2 -> channels = channelListAdapter.b(reader)
                    ?: throw e_2.j(
                        "channels",
                        "channels",
                        reader
                    )

                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }
        reader.q()
        // Missing-key checks run only after the whole object is read. With several absent, the
        // first one in the order name, groupId, channels is reported.
        return Group(name = name ?: throw e_2.e(
            "name",
            "name",
            reader
        ),groupId = groupId ?: throw e_2.e(
            "groupId",
            "group_id",
            reader
        ),channels = channels ?: throw e_2.e(
            "channels",
            "channels",
            reader
        ),
        )
    }

    override fun d(writer: o_2, value: Group?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.r("name")
        stringAdapter.d(writer, value.name)
        writer.r("group_id")
        intAdapter.d(writer, value.groupId)
        writer.r("channels")
        channelListAdapter.d(writer, value.channels)
        writer.p()
    }

    override fun toString(): String = HashUtil.adapterName(
        27,
        "GeneratedJsonAdapter(Group)"
    )
}
