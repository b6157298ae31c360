/*
 * Parses and writes CaptionsCreateJobResponse, whose JSON carries upload_url, file_url and job_id.
 * fromJson reads the object with one shared string adapter and stores each field in a nullable
 * local. It skips names it does not know, and only after endObject does it require all three to be
 * present. toJson writes the keys in the order upload_url, file_url, job_id.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.crypto.legacy.ErrorReporter

internal class CaptionsCreateJobResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CaptionsCreateJobResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("upload_url", "file_url",
      "job_id")

  /**
   * Reused for fileUrl and jobId as well, since every field is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uploadUrl")

  override fun fromJson(reader: JsonReader): CaptionsCreateJobResponse {
    var uploadUrl: String? = null
    var fileUrl: String? = null
    var jobId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 2 is job_id: a value like {"job_id":"j1","extra":1} sets jobId, skips extra, and
      // then fails on the missing upload_url.
      when (reader.selectName(options)) {
        0 -> {
          uploadUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uploadUrl",
              "upload_url", reader)
        }

        1 -> {
          fileUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("fileUrl", "file_url",
              reader)
        }

        2 -> {
          jobId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("jobId", "job_id", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CaptionsCreateJobResponse(uploadUrl ?: throw missingProperty("uploadUrl", "upload_url",
        reader), fileUrl ?: throw missingProperty("fileUrl", "file_url", reader), jobId ?: throw
        missingProperty("jobId", "job_id", reader))
  }

  /**
   * A null value is reported through ErrorReporter, and nothing is written to the writer.
   */
  override fun toJson(writer: JsonWriter, value: CaptionsCreateJobResponse?) {
    if (value == null) {
      ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("upload_url")
    stringAdapter.toJson(writer, value.uploadUrl)
    writer.name("file_url")
    stringAdapter.toJson(writer, value.fileUrl)
    writer.name("job_id")
    stringAdapter.toJson(writer, value.jobId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CaptionsCreateJobResponse)"}
