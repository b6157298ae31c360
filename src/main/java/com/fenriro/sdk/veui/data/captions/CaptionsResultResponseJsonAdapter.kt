/*
 * Converts CaptionsResultResponse between object and JSON. jobId and status are required strings,
 * while transcriptionUrl and transcription may be absent or null and are passed through as null.
 * fromJson reads keys in any order, hands the nested transcription object to the
 * CaptionsApiResponse adapter, and checks only the two required fields after endObject. toJson
 * writes all four keys.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.crypto.legacy.ErrorReporter

internal class CaptionsResultResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CaptionsResultResponse>() {
  /**
   * Keys transcriptionUrl and transcription are matched in camelCase, unlike job_id, so incoming
   * JSON must spell them exactly that way to be read.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("job_id", "status", "transcriptionUrl", "transcription")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jobId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "transcriptionUrl")

  private val transcriptionAdapter: JsonAdapter<CaptionsApiResponse?> =
      moshi.adapter(CaptionsApiResponse::class.java, emptySet(), "transcription")

  override fun fromJson(reader: JsonReader): CaptionsResultResponse {
    var jobId: String? = null
    var status: String? = null
    var transcriptionUrl: String? = null
    var transcription: CaptionsApiResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          jobId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("jobId", "job_id", reader)
        }

        1 -> {
          status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
        }

        // There is no null check here, so a JSON null and a missing key both leave
        // transcriptionUrl null, and a later occurrence overwrites an earlier one.
        2 -> {
          transcriptionUrl = nullableStringAdapter.fromJson(reader)
        }

        3 -> {
          transcription = transcriptionAdapter.fromJson(reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CaptionsResultResponse(jobId ?: throw missingProperty("jobId", "job_id", reader), status
        ?: throw missingProperty("status", "status", reader), transcriptionUrl, transcription)
  }

  override fun toJson(writer: JsonWriter, value: CaptionsResultResponse?) {
    if (value == null) {
      ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("job_id")
    stringAdapter.toJson(writer, value.jobId)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("transcriptionUrl")
    // A null transcriptionUrl is written as a JSON null, or dropped along with its name, depending
    // on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.transcriptionUrl)
    writer.name("transcription")
    transcriptionAdapter.toJson(writer, value.transcription)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CaptionsResultResponse)"}
