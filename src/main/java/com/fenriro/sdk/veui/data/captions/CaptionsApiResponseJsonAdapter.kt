/*
 * Converts CaptionsApiResponse to and from a JSON object with keys text and segments. fromJson
 * fills two nullable locals while walking the keys in any order, hands the segments array to the
 * adapter Moshi returns for List<Segment>, and checks both locals only after endObject. Keys
 * outside options are skipped, and toJson writes text then segments.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.Types

internal class CaptionsApiResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CaptionsApiResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "segments")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * Built from a parameterized List<Segment> type, so Moshi resolves a list adapter that parses
   * each element with the Segment adapter.
   */
  private val segmentsAdapter: JsonAdapter<List<Segment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Segment::class.java), emptySet(), "segments")

  override fun fromJson(reader: JsonReader): CaptionsApiResponse {
    var text: String? = null
    var segments: List<Segment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          text = stringAdapter.fromJson(reader) ?: throw unexpectedNull("text", "text", reader)
        }

        1 -> {
          segments = segmentsAdapter.fromJson(reader) ?: throw unexpectedNull("segments", "segments",
              reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty segments array is accepted as an empty list, and only an absent key throws
    // missingProperty here.
    return CaptionsApiResponse(text ?: throw missingProperty("text", "text", reader),
        segments ?: throw missingProperty("segments", "segments", reader))
  }

  override fun toJson(writer: JsonWriter, value: CaptionsApiResponse?) {
    if (value == null) {
      ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("segments")
    segmentsAdapter.toJson(writer, value.segments)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CaptionsApiResponse)"}
