/*
 * Reads and writes one Segment as a JSON object with start, end and word. fromJson routes start
 * and end through one long adapter and word through a string adapter, skips other names, and
 * requires all three after endObject. Each element of a segments list parsed by the
 * CaptionsApiResponse adapter comes through here.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.crypto.legacy.ErrorReporter

internal class SegmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Segment>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "word")

  /**
   * Built for the primitive long type and shared by startMs and endMs. The values are stored as
   * given, with no check that end is not before start.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "startMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "word")

  override fun fromJson(reader: JsonReader): Segment {
    var startMs: Long? = null
    var endMs: Long? = null
    var word: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          startMs = longAdapter.fromJson(reader) ?: throw unexpectedNull("startMs", "start", reader)
        }

        1 -> {
          endMs = longAdapter.fromJson(reader) ?: throw unexpectedNull("endMs", "end", reader)
        }

        2 -> {
          word = stringAdapter.fromJson(reader) ?: throw unexpectedNull("word", "word", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"start":120,"end":480} the result fails on the missing word key, since both numbers are
    // present.
    return Segment(startMs ?: throw missingProperty("startMs", "start", reader), endMs ?: throw
        missingProperty("endMs", "end", reader), word ?: throw missingProperty("word", "word",
        reader))
  }

  override fun toJson(writer: JsonWriter, value: Segment?) {
    if (value == null) {
      ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("start")
    longAdapter.toJson(writer, value.startMs)
    writer.name("end")
    longAdapter.toJson(writer, value.endMs)
    writer.name("word")
    stringAdapter.toJson(writer, value.word)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Segment)"}
