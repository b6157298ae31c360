/*
 * Maps CaptionsCreateJobRequest to the JSON object with keys filename, content_type and
 * source_language_code, and back. One string adapter serves all three fields. fromJson holds each
 * field in a nullable local until endObject, then throws missingProperty for the first absent key
 * in constructor order. Unknown keys are skipped, a JSON null for any of the three throws
 * unexpectedNull at once, and toJson emits the keys in the same fixed order.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.crypto.legacy.ErrorReporter

internal class CaptionsCreateJobRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CaptionsCreateJobRequest>() {
  /**
   * Option order fixes the indices in fromJson (0 filename, 1 content_type, 2
   * source_language_code), so reordering here must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("filename", "content_type",
      "source_language_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "filename")

  override fun fromJson(reader: JsonReader): CaptionsCreateJobRequest {
    var filename: String? = null
    var contentType: String? = null
    var sourceLanguageCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          filename = stringAdapter.fromJson(reader) ?: throw unexpectedNull("filename", "filename",
              reader)
        }

        1 -> {
          contentType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("contentType",
              "content_type", reader)
        }

        2 -> {
          sourceLanguageCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sourceLanguageCode",
              "source_language_code", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With only filename present, the check fails on contentType first and names content_type as
    // the JSON key.
    return CaptionsCreateJobRequest(filename ?: throw missingProperty("filename", "filename",
        reader), contentType ?: throw missingProperty("contentType", "content_type", reader),
        sourceLanguageCode ?: throw missingProperty("sourceLanguageCode", "source_language_code",
        reader))
  }

  override fun toJson(writer: JsonWriter, value: CaptionsCreateJobRequest?) {
    if (value == null) {
      ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.name("content_type")
    stringAdapter.toJson(writer, value.contentType)
    writer.name("source_language_code")
    stringAdapter.toJson(writer, value.sourceLanguageCode)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CaptionsCreateJobRequest)"}
