package json

import okio.BufferedSink

/** Moshi's string encoding, for names written out ahead of reading. */
object JsonWriter {

    /** Writes value as one quoted, escaped JSON string into sink. */
    @JvmStatic
    fun writeString(sink: BufferedSink, value: String) {
        com.squareup.moshi.JsonWriter.of(sink).value(value).flush()
    }
}
