package com.fenriro.sdk.garnerex.mubert

import app.core2.g_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import util.HashUtil
import pl.e_2

/**
 * All seven fields are required strings, so one string adapter serves every field, including
 * duration, bitrate and tracks_count.
 */
class RequestTrackParamsJsonAdapter(
    moshi: v_2
) : k_2<RequestTrackParams>() {

    /**
     * These are the wire names, and their order sets the branch numbers below. "pat" maps to
     * mubertPAT and "tracks_count" to tracksCount. The rest match their property names exactly as
     * spelled, so renaming a property here changes the JSON key.
     */
    val options: g_2 = g_2.H(
        "pat",
        "playlist",
        "duration",
        "format",
        "intencity",
        "bitrate",
        "tracks_count"
    )

    val stringAdapter: k_2<String> = moshi.b(
        String::class.java,
        emptySet(),
        "mubertPAT"
    )

    override fun b(reader: n_2): RequestTrackParams {
        reader.f()
        var pat: String? = null
        var playlist: String? = null
        var duration: String? = null
        var format: String? = null
        var intencity: String? = null
        var bitrate: String? = null
        var tracksCount: String? = null
        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> pat = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "mubertPAT",
                        "pat",
                        reader
                    )

                1 -> playlist = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "playlist",
                        "playlist",
                        reader
                    )

                2 -> duration = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "duration",
                        "duration",
                        reader
                    )

                3 -> format = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "format",
                        "format",
                        reader
                    )

                4 -> intencity = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "intencity",
                        "intencity",
                        reader
                    )

                5 -> bitrate = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "bitrate",
                        "bitrate",
                        reader
                    )

                6 -> tracksCount = stringAdapter.b(reader)
                    ?: throw e_2.j(
                        "tracksCount",
                        "tracks_count",
                        reader
                    )

                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }
        reader.q()
        // Absent keys are checked in declaration order. If several are missing, the earliest is
        // reported, for example pat before playlist.
        return RequestTrackParams(
            mubertPAT = pat ?: throw e_2.e(
                "mubertPAT",
                "pat",
                reader
            ),
            playlist = playlist ?: throw e_2.e(
                "playlist",
                "playlist",
                reader
            ),
            duration = duration ?: throw e_2.e(
                "duration",
                "duration",
                reader
            ),
            format = format ?: throw e_2.e(
                "format",
                "format",
                reader
            ),
            intencity = intencity ?: throw e_2.e(
                "intencity",
                "intencity",
                reader
            ),
            bitrate = bitrate ?: throw e_2.e(
                "bitrate",
                "bitrate",
                reader
            ),
            tracksCount = tracksCount ?: throw e_2.e(
                "tracksCount",
                "tracks_count",
                reader
            ),
        )
    }

    override fun d(writer: o_2, value: RequestTrackParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are always written, in the same order as options.
        writer.g()
        writer.r("pat")
        stringAdapter.d(writer, value.mubertPAT)
        writer.r("playlist")
        stringAdapter.d(writer, value.playlist)
        writer.r("duration")
        stringAdapter.d(writer, value.duration)
        writer.r("format")
        stringAdapter.d(writer, value.format)
        writer.r("intencity")
        stringAdapter.d(writer, value.intencity)
        writer.r("bitrate")
        stringAdapter.d(writer, value.bitrate)
        writer.r("tracks_count")
        stringAdapter.d(writer, value.tracksCount)
        writer.p()
    }

    override fun toString(): String = HashUtil.adapterName(
        40,
        "GeneratedJsonAdapter(RequestTrackParams)"
    )
}
