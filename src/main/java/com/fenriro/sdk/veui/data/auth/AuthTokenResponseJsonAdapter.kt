/*
 * Reads and writes AuthTokenResponse as a JSON object whose single key is access_token. fromJson
 * walks the object key by key, keeps the string for access_token, skips every other key, and
 * builds the response only after endObject. A missing key therefore fails at the end, while a JSON
 * null fails at once. toJson writes the same one key.
 */
package com.fenriro.sdk.veui.data.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.crypto.legacy.ErrorReporter

internal class AuthTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthTokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("access_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  override fun fromJson(reader: JsonReader): AuthTokenResponse {
    var accessToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for access_token and -1 for any name not in options, and a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          accessToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessToken",
              "access_token", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AuthTokenResponse(accessToken ?: throw missingProperty("accessToken", "access_token",
        reader))
  }

  override fun toJson(writer: JsonWriter, value: AuthTokenResponse?) {
    if (value == null) {
      ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value.accessToken)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AuthTokenResponse)"}
