/*
 * Converts a Template to and from a JSON object whose seven keys map one to one onto the
 * constructor parameters. fromJson walks the keys in any order, matches them by index against
 * options, and stores each decoded value in a nullable local. After endObject it throws for any
 * key that never appeared, so every property is required. An explicit JSON null throws as soon as
 * it is read. toJson writes all seven keys in the same order as options, and the four string
 * fields share one String adapter.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TemplateJsonAdapter(moshi: Moshi) : JsonAdapter<Template>() {

    /**
     * selectName returns the position in this list, so the when branches 0 to 6 depend on this
     * exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "duration", "previewUrl", "videoUrl", "audioUrl", "clips", "effects")

    // Shared by all string properties
    private val nameJsonAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val durationJsonAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "duration")

    /**
     * Long::class.javaObjectType is used because a List element type must be the boxed Long, not
     * the primitive long.
     */
    private val clipsJsonAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "clips"
        )

    /**
     * Resolves a list adapter whose elements are decoded by the TemplateEffect adapter, so a
     * malformed effect entry makes the whole template fail to read.
     */
    private val effectsJsonAdapter: JsonAdapter<List<TemplateEffect>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TemplateEffect::class.java),
            emptySet(),
            "effects"
        )

    override fun fromJson(reader: JsonReader): Template? {
        reader.beginObject()
        var name: String? = null
        var duration: Long? = null
        var previewUrl: String? = null
        var videoUrl: String? = null
        var audioUrl: String? = null
        var clips: List<Long>? = null
        var effects: List<TemplateEffect>? = null
        while (reader.hasNext()) {
            // For example, with {"effects":[],"name":"Intro"} the first pass yields 6 and the
            // second yields 0; the key order in the JSON does not matter.
            val option = reader.selectName(options)
            when (option) {
                0 -> name = nameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                1 -> {
                    duration = durationJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "duration",
                        reader
                    )
                }

                2 -> previewUrl = nameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "previewUrl",
                    "previewUrl",
                    reader
                )

                3 -> videoUrl = nameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "videoUrl",
                    "videoUrl",
                    reader
                )

                4 -> audioUrl = nameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "audioUrl",
                    "audioUrl",
                    reader
                )

                // An empty array is accepted and gives an empty list; only a JSON null throws.
                5 -> clips = clipsJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clips",
                    "clips",
                    reader
                )

                6 -> effects = effectsJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "effects",
                    "effects",
                    reader
                )

                -1 -> {
                    // An unknown key such as "author" is skipped along with its whole value,
                    // including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key checks run in argument order, so when several keys are absent the error
        // names the first one in the order name, duration, previewUrl, videoUrl, audioUrl, clips,
        // effects.
        return Template(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            previewUrl = previewUrl ?: throw Util.missingProperty(
                "previewUrl",
                "previewUrl",
                reader
            ),
            videoUrl = videoUrl ?: throw Util.missingProperty("videoUrl", "videoUrl", reader),
            audioUrl = audioUrl ?: throw Util.missingProperty("audioUrl", "audioUrl", reader),
            clips = clips ?: throw Util.missingProperty("clips", "clips", reader),
            effects = effects ?: throw Util.missingProperty("effects", "effects", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Template?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        nameJsonAdapter.toJson(writer, value.name)
        writer.name("duration")
        durationJsonAdapter.toJson(writer, value.duration)
        writer.name("previewUrl")
        nameJsonAdapter.toJson(writer, value.previewUrl)
        writer.name("videoUrl")
        nameJsonAdapter.toJson(writer, value.videoUrl)
        writer.name("audioUrl")
        nameJsonAdapter.toJson(writer, value.audioUrl)
        writer.name("clips")
        clipsJsonAdapter.toJson(writer, value.clips)
        writer.name("effects")
        effectsJsonAdapter.toJson(writer, value.effects)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) { append("GeneratedJsonAdapter(Template)") }
}
