/*
 * Collects static helpers for a video-editing app: JSON round-trips for drafts, lower-third
 * overlays and feature configs, a 16-bit PCM WAV writer, timeline arithmetic for effects, fades
 * and speed spans, alpha-mask drawing, font-alias parsing, and map conversions of locations and
 * media assets. Paired methods share key names, so draftsToJson/parseDraft and
 * overlayToJson/parseOverlayList must change together. writeWavFile builds its header from the two
 * little-endian byte helpers, and createShapeMask, createShapeBitmap and recalculateBlur all end
 * in drawShapeMask. The companion also holds two mutable static fields. Instances supply abstract
 * drag, clamp and offset callbacks plus a byte-array string codec.
 */
package app.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.ParcelUuid
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AlphaAnimation

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException

import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.fenriro.sdk.veui.domain.effects.a_2
import com.fenriro.sdk.veui.domain.effects.b_2
import androidx.datastore.preferences.protobuf.ByteString

import unnamed.AssetPathUtils

import app.di.wiring.ActivityHost
import app.di.wiring.CameraConfig
import app.di.wiring.CaptionsConfig
import app.di.wiring.EditorConfig
import app.di.wiring.AlneMexConfig
import app.di.wiring.VideoDurationConfig

import app.bytes.ByteData
import app.bytes.convert.ByteDataConverter

import app.audio2.MediaItem

import app.parcel.base.Range2
import app.parcel.base.ThumbItem
import app.parcel.base.VideoRecordRange

import effects2.SpeedTimedEffect
import effects2.TimelineItem

import speed.RapidEffect
import speed.SlowMotionEffect
import app.speedeffects.TimelineEffectObject

import app.timeline2.ClipInfo

import app.video.FrameRanges
import app.video.TrackUtils

import app.editor9.DecorAlignment
import app.editor9.LowerThirdData

import app.gallery3.CheckableData
import app.gallery3.DurationFormatter
import app.gallery3.Draft
import app.gallery3.Preview

import drafts.EntryPointHolder

import app.ui.helpers.VisibilityAnimationListener

import app.torridex.ObjectEffectCoordinatesJson
import app.torridex.SerializableLowerThirdEffect


import app.crypto.legacy.ErrorReporter
import app.crypto.legacy.ErrorReporter2

import camera.MediaType

import media.asset.AssetEntity
import media.asset.AssetPathEntity

import app.assetrange.RangeConfig

import util.HashUtil

import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Array as JavaArray
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.Objects
import java.util.UUID

import kotlin.jvm.functions.Function2
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.LongRange

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Shared static helpers, plus callbacks that subclasses implement.
 */
abstract class CommonUtils {

    // Its photo-filter parser (parseConfigFor) stands apart in CommonUtilsFilterOption.
    companion object {
        /** The context's input method manager, which the text editors show the keyboard through. */
        @JvmStatic
        fun inputMethodManager(context: Context): android.view.inputmethod.InputMethodManager =
            context.getSystemService(android.view.inputmethod.InputMethodManager::class.java)


        @JvmField
        var appContext: Context? = null

        /**
         * A nullable Boolean gives three states: null, which is its starting value, true and
         * false. Like appContext it is a plain static field that any caller can overwrite.
         */
        @JvmField
        var cachedFlag: Boolean? = null

        /**
         * Translates input codes to a smaller set: 3 → 1, 2 → 2, 21 → 3, both 4 and 22 → 4, and
         * every other code, including negatives, → 0. A new code needs its own branch here, or it
         * falls through to 0.
         */
        @JvmStatic
        fun mapCodeToType(code: Int): Int = when (code) {
            2 -> 2
            3 -> 1
            21 -> 3
            4, 22 -> 4
            else -> 0
        }

        /**
         * Rebuilds a Draft from one entry written by draftsToJson. The keys preview, created_at
         * and dir are required, so a missing one throws JSONException to the caller. sameDayIndex
         * and duration fall back to 0 with a warning, and preview_rotation falls back to
         * ROTATION_0.
         */
        @JvmStatic
        fun parseDraft(obj: JSONObject): Draft {
            val sameDayIndex = if (obj.has("sameDayIndex"))
                obj.getInt("sameDayIndex")
            else {
                Log.w("DraftsManager", "Missing property = sameDayIndex. Set default = 0")
                0
            }

            // Enum valueOf throws IllegalArgumentException for a stored name that matches no
            // Rotation constant; only a missing key takes the default.
            val previewRotation = Rotation.valueOf(obj.optString("preview_rotation", Rotation.ROTATION_0.name))
            val preview = Preview(Uri.parse(obj.getString("preview")), previewRotation)

            val creationTimestampMs = obj.getLong("created_at")
            val dir = File(obj.getString("dir"))
            val durationMs = if (obj.has("duration"))
                obj.getLong("duration")
            else {
                Log.w("DraftsManager", "Missing property = duration. Set default = 0")
                0L
            }

            // A missing or malformed uuid is logged and becomes null instead of failing the whole
            // draft, so drafts saved without a uuid still load.
            val uuidStr = obj.optString("uuid")
            val uuid = runCatching {
                val uuid = UUID.fromString(uuidStr)
                ParcelUuid(uuid)
            }.onFailure {
                Log.w("DraftsManager", "Cannot obtain draft uuid by value = $uuidStr")
            }.getOrNull()
            // The parent is always null here: draftsToJson writes the parent's creation timestamp,
            // but this parser never reads it back.
            return Draft(
                uuid,
                sameDayIndex,
                creationTimestampMs,
                preview,
                dir,
                durationMs,
                null
            )
        }

        /**
         * Uses the system display metrics rather than a Context's, so the result follows the
         * device density: at density 2.0, 16 dp gives 32f.
         */
        @JvmStatic
        fun dpToPx(dp: Number): Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
        )

        /**
         * Emits the least significant byte first, as the RIFF/WAV header requires, whereas
         * DataOutputStream.writeInt is big-endian. Example: 0x01020304 gives bytes 04 03 02 01,
         * and 16 gives 10 00 00 00.
         */
        @JvmStatic
        fun intToLittleEndianBytes(value: Int): ByteArray {
            return byteArrayOf(
                (value and 0xff).toByte(),
                (value shr 8 and 0xff).toByte(),
                (value shr 16 and 0xff).toByte(),
                (value shr 24 and 0xff).toByte()
            )
        }

        /**
         * Case-sensitive match on exactly five verbs, so "post" or "OPTIONS" return false. Compare
         * isNonReadMethod, which treats every verb except GET and HEAD as non-read; OPTIONS is
         * therefore non-read yet not mutating.
         */
        @JvmStatic
        fun isMutatingMethod(method: String): Boolean = when (method) {
            "POST", "PATCH", "PUT", "DELETE", "MOVE" -> true
            else -> false
        }

        /**
         * Probes readability by opening and immediately closing a stream through the content
         * resolver. Any exception, such as a missing file or a revoked permission, is logged and
         * yields false. A null stream skips close and still counts as available.
         */
        @JvmStatic
        fun isSourceUriAvailable(item: MediaItem, context: Context): Boolean {
            return try {
                context.contentResolver.openInputStream(item.sourceUri)?.close()
                true
            } catch (e: Exception) {
                Log.w("VideoDetails", "Uri is not available: ${item.sourceUri}", e)
                false
            }
        }

        /**
         * Writes a 44-byte canonical WAV header followed by the sample bytes, always declared as
         * 16-bit PCM. The data must therefore already be interleaved 16-bit little-endian samples
         * to play correctly. An IOException is logged and not rethrown.
         */
        @JvmStatic
        fun writeWavFile(
            outputFile: File,
            data: ByteArray,
            numChannels: Int,
            sampleRate: Int
        ) {
            val channels = numChannels.toShort()
            val bitsPerSample: Short = 16
            val audioFormat: Short = 1 // PCM

            var dataOutputStream: DataOutputStream? = null
            try {
                // Bytes per sample frame across all channels: stereo 16-bit gives 2 * 16 / 8 = 4,
                // and mono gives 2.
                val blockAlign = (numChannels * bitsPerSample / 8).toShort()
                // Rounds the payload down to whole frames so the header never claims a partial
                // frame: 1003 stereo bytes become 1003 / 4 * 4 = 1000, and the last 3 bytes are
                // not written.
                val dataLength = data.size / blockAlign * blockAlign
                dataOutputStream = DataOutputStream(BufferedOutputStream(FileOutputStream(outputFile)))

                dataOutputStream.writeBytes("RIFF") // ChunkID
                // The RIFF size counts everything after its own 8-byte header: 4 for "WAVE", 24
                // for the fmt chunk (8 header plus 16 body) and 8 for the data chunk header, hence
                // 36 plus the payload.
                dataOutputStream.write(intToLittleEndianBytes(36 + dataLength), 0, 4) // ChunkSize
                dataOutputStream.writeBytes("WAVE") // Format
                dataOutputStream.writeBytes("fmt ") // Subchunk1ID
                dataOutputStream.write(intToLittleEndianBytes(16), 0, 4) // Subchunk1Size
                dataOutputStream.write(shortToLittleEndianBytes(audioFormat), 0, 2) // AudioFormat
                dataOutputStream.write(shortToLittleEndianBytes(channels), 0, 2) // NumChannels
                dataOutputStream.write(intToLittleEndianBytes(sampleRate), 0, 4) // SampleRate
                // Bytes per second of audio: 44100 Hz stereo gives 44100 * 4 = 176400.
                dataOutputStream.write(intToLittleEndianBytes(sampleRate * blockAlign), 0, 4) // ByteRate
                dataOutputStream.write(shortToLittleEndianBytes(blockAlign), 0, 2) // BlockAlign
                dataOutputStream.write(shortToLittleEndianBytes(bitsPerSample), 0, 2) // BitsPerSample
                dataOutputStream.writeBytes("data") // Subchunk2ID
                dataOutputStream.write(intToLittleEndianBytes(dataLength), 0, 4) // Subchunk2Size
                dataOutputStream.write(data, 0, dataLength) // Data

                // Flushing before close pushes the buffered header and payload into the file. The
                // catch block closes again inside runCatching, so the descriptor is released even
                // when a write failed midway.
                dataOutputStream.flush()
                dataOutputStream.close()
            } catch (e: IOException) {
                Log.e("WavWriter", "Cannot write file = ${outputFile.absolutePath}", e)
                runCatching { dataOutputStream?.close() }
            }
        }

        /**
         * Splits an effect that may span several clips into (clip index, milliseconds) pieces.
         * FrameRanges maps timeline positions to clip indexes. The start lookup is taken 30 ms
         * past the effect start, while the end lookup uses the exact end. An end clip before the
         * start clip yields an empty list.
         */
        @JvmStatic
        fun splitEffectAcrossClips(timeline: List<*>, effect: TimelineItem): List<Range2> {
            val frames = FrameRanges()
            frames.update(timeline, true)
            val startFrame = effect.startOnTimelineMs
            val endFrame = effect.startOnTimelineMs + effect.effectDurationMs
            val r1 = frames.getRange((startFrame + 30).toInt())
            val r2 = frames.getRange(endFrame.toInt())
            val effectDurationTimelineMs = effect.effectDurationMs.toInt()
            return when {
                // Start and end land in the same clip, so the whole effect duration goes to that
                // one clip.
                r1.index == r2.index ->
                    listOf(Range2(r1.index, effectDurationTimelineMs))
                // Example: clips whose summed durations are 1000 ms each, an effect starting at
                // 800 for 1500 ms, with the start in clip 0 and the end in clip 2. The first piece
                // is 1000 - 800 = 200, leaving 1300. Clip 1 takes min(1300, 1000) = 1000, leaving
                // 300, and clip 2 takes 300. Result: (0,200), (1,1000), (2,300).
                r1.index < r2.index -> {
                    val result = mutableListOf<Range2>()
                    // first clip
                    val firstClipRangeMs =
                        (TrackUtils.sumDuration(timeline.take(r1.index + 1), true) - effect.startOnTimelineMs).toInt()
                    var effectUsed = effectDurationTimelineMs - firstClipRangeMs
                    result += Range2(r1.index, firstClipRangeMs)
                    // Each later clip takes as much of the remaining duration as its output
                    // duration holds. The max(0, ...) keeps pieces non-negative when the first
                    // piece already used up the effect. Every clip after the start clip up to the
                    // end clip must be a VideoRecordRange, or the cast throws ClassCastException.
                    for (i in (r1.index + 1)..r2.index) {
                        // middle clips
                        val middleDuration = (timeline[i] as VideoRecordRange)
                            .outputDurationMs.toInt()
                        val rangeDuration = min(max(0, effectUsed), middleDuration)
                        result += Range2(i, rangeDuration)
                        effectUsed -= rangeDuration
                    }
                    result
                }
                else -> emptyList()
            }
        }

        /**
         * Builds an inclusive range from the clip's timeline start to start plus duration, so a
         * frame exactly at the end still counts as inside, and delegates to computeFadeVolume.
         */
        @JvmStatic
        fun getVolumeAtFrame(clip: ClipInfo, frameTs: Int): Float {
            val start = clip.startOnTimelineMs
            val end = clip.startOnTimelineMs + clip.effectDurationMs
            return computeFadeVolume(
                start..end,
                clip.volume,
                clip.fadeEffect,
                frameTs
            )
        }

        /**
         * Computes the volume multiplier for one frame. Example: range 1000..5000, fade-in 500,
         * fade-out 1000, volume 0.8. Frame 1250 gives 250 / 500 * 0.8 = 0.4. Frame 4500 lies past
         * 5000 - 1000 = 4000, giving (1 - 500 / 1000) * 0.8 = 0.4. Frame 3000 gives 0.8 and frame
         * 6000 gives 0. The fade-in check runs first, so where the two windows overlap the fade-in
         * ramp wins.
         */
        @JvmStatic
        fun computeFadeVolume(
            range: LongRange,
            clipVolume: Float,
            fade: FadeEffect,
            frameTs: Int
        ): Float {
            // With neither fade set, the clamped clip volume is returned before the range test, so
            // frames outside the range still get that volume. With any fade set, those frames get
            // 0.
            val fadeOut = fade.fadeOutMs
            val fadeIn = fade.fadeInMs
            // no fade
            if (fadeIn == 0L && fadeOut == 0L) return clipVolume.coerceIn(0f, 1f)
            // out of range
            if (frameTs < range.first || frameTs > range.last) return 0f
            fadeIn.takeIf { it > 0 && frameTs <= range.first + fadeIn }?.apply {
                return (frameTs - range.first).toFloat() / fadeIn * clipVolume
            }
            fadeOut.takeIf { it > 0 && frameTs >= range.last - fadeOut }?.apply {
                return (1f - (frameTs - (range.last - fadeOut)).toFloat() / fadeOut) * clipVolume
            }
            return clipVolume.coerceIn(0f, 1f)
        }

        /** Parses /system/etc/fonts.xml and returns alias or family name → font file name. */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun readSystemFontAliases(): Map<String, String> {
            // A missing file returns an empty map without opening anything.
            val file = File("/system/etc/fonts.xml")
            if (!file.exists()) return emptyMap()
            // family name → weight → font file
            val families = mutableMapOf<String, MutableMap<String, String>>()
            val aliases = mutableMapOf<String, String>()
            // Opened outside the try, so a FileNotFoundException here reaches the caller, as the
            // @Throws declares. Every failure after this point is caught below and yields an empty
            // map.
            val input = FileInputStream(file)

            return try {
                input.use { stream ->
                    val parser = XmlPullParserFactory.newInstance().newPullParser()
                    parser.setInput(stream, null)
                    var eventType = parser.eventType
                    // Holds the family whose font elements are being read. It stays set until the
                    // next family tag, so each font tag is attributed to the most recent family.
                    var currentFamily = ""

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            val tag = parser.name
                            if (tag == "family") {
                                currentFamily = parser.getAttributeValue(null, "name") ?: ""
                            }
                            val weight = parser.getAttributeValue(null, "weight")
                            val style = parser.getAttributeValue(null, "style")
                            if (tag == "font" && currentFamily.isNotEmpty() && weight.isNotEmpty()) {
                                // Steps onto the font element's text node to read the file name;
                                // the loop's own next() below then moves past it.
                                parser.next()
                                if (parser.eventType == XmlPullParser.TEXT) {
                                    val fileName = parser.text.trim()
                                    // Within one family the first file seen for a weight is kept,
                                    // unless a later entry for that weight has style "normal",
                                    // which replaces it. Example: weight 400 listed italic then
                                    // normal ends with the normal file; normal then italic keeps
                                    // the normal one.
                                    families.getOrPut(currentFamily) { mutableMapOf() }
                                        .takeIf { !it.containsKey(weight) || style == "normal" }
                                        ?.put(weight, fileName)
                                }
                            }
                            // Aliases are resolved as they are met, so the target family must
                            // appear earlier in the file, or the alias maps to an empty file name.
                            // Without a weight attribute the alias takes the target's
                            // last-inserted weight, since mutableMapOf keeps insertion order.
                            if (tag == "alias") {
                                val alias = parser.getAttributeValue(null, "name")
                                val to = parser.getAttributeValue(null, "to")
                                val weightAttr = parser.getAttributeValue(null, "weight")
                                    ?: families[to]?.keys?.lastOrNull()
                                val file = families[to]?.get(weightAttr) ?: ""
                                aliases[alias] = file
                            }
                        }
                        eventType = parser.next()
                    }

                    // Runs after all aliases are read, so each family name is stored under its own
                    // name with its last-inserted weight's file, replacing any alias of the same
                    // name.
                    families.forEach { (family, weights) ->
                        val last = weights.keys.lastOrNull() ?: return@forEach
                        aliases[family] = weights[last] ?: ""
                    }
                    aliases
                }
            } catch (_: Exception) {
                emptyMap()
            }
        }

        /**
         * Only the exact strings GET and HEAD count as reads; any other string, including
         * lowercase "get", returns true.
         */
        @JvmStatic
        fun isNonReadMethod(method: String): Boolean = when (method) {
            "GET", "HEAD" -> false
            else -> true
        }

        /**
         * Hashes the certificate's DER-encoded public key with SHA-256 and returns it in the
         * "sha256/" plus Base64 pin format. The pin therefore stays the same across certificates
         * that reuse the same key.
         */
        @JvmStatic
        fun computePinHash(certificate: X509Certificate): String {
            val publicKey = ByteDataConverter.fromBytes(certificate.publicKey.encoded)
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(publicKey.data, 0, publicKey.size())
            val publicKeySHA256 = digest.digest()
            return "sha256/${ByteData(Objects.requireNonNull(publicKeySHA256)).base64()}"
        }

        /**
         * Shrinks only when a side exceeds maxSize, using one factor for both axes so the aspect
         * ratio holds: 4000x3000 with maxSize 1000 gives min(0.25, 0.333) = 0.25, so 1000x750.
         * Bitmaps that already fit, and recycled ones, come back as the same instance, so callers
         * cannot assume a copy was made.
         */
        @JvmStatic
        fun scaleBitmapToFit(
            maxSize: Int,
            bitmap: Bitmap
        ): Bitmap {
            return if (bitmap.width > maxSize || bitmap.height > maxSize) {
                val scale = min(
                    maxSize.toFloat() / bitmap.width,
                    maxSize.toFloat() / bitmap.height
                )
                val matrix = Matrix().apply {
                    postScale(scale, scale)
                }
                if (!bitmap.isRecycled) {
                    Bitmap.createBitmap(
                        bitmap,
                        0, 0,
                        bitmap.width,
                        bitmap.height,
                        matrix,
                        true
                    )
                } else {
                    bitmap
                }
            } else {
                bitmap
            }
        }

        /**
         * Key names here must match those parseOverlayList reads. Coordinates go through
         * ObjectEffectCoordinatesJson and the text styling through dataToMap.
         */
        @JvmStatic
        fun overlayToJson(effect: SerializableLowerThirdEffect, ): JSONObject = JSONObject(
            mapOf(
                "uuid" to effect.uuid.toString(),
                "bitmap_uri" to effect.bitmapUri.toString(),
                "start_time" to effect.startOnTimelineMs,
                "duration" to effect.effectDurationMs,
                "timeline_index" to effect.timelineIndex,
                "coordinates_params" to ObjectEffectCoordinatesJson.toJson(effect.coordinatesParams),
                "creation_timestamp" to effect.creationTimestampMs,
                "data" to dataToMap(effect.data)
            )
        )

        /**
         * Stores the color resource fields under names without the Res suffix and the alignment as
         * its enum name, which parseOverlayList maps back with a LEFT fallback.
         */
        private fun dataToMap(d: LowerThirdData): Map<String, Any> = mapOf(
            "firstText" to d.firstText,
            "secondText" to d.secondText,
            "firstTextColor" to d.firstTextColorRes,
            "secondTextColor" to d.secondTextColorRes,
            "firstTypefaceIndex" to d.firstTextTypefaceIndex,
            "secondTypefaceIndex" to d.secondTextTypefaceIndex,
            "backgroundColor" to d.backgroundColor,
            "decorAlignment" to d.decorAlignment.name
        )

        /**
         * Produces two bytes, low byte first: 1 gives 01 00 and 16 gives 10 00. Masking with 0xff
         * after widening keeps a negative short's sign bits out of each byte.
         */
        @JvmStatic
        fun shortToLittleEndianBytes(value: Short): ByteArray {
            return byteArrayOf(
                (value.toInt() and 0xff).toByte(),
                (value.toInt() ushr 8 and 0xff).toByte()
            )
        }

        /**
         * Each array element is parsed inside its own runCatching. A malformed entry, such as one
         * with a missing required key or a bad uuid, is dropped silently while the rest load in
         * their original order. An empty array yields an empty list.
         */
        @JvmStatic
        fun parseOverlayList(arr: JSONArray): ArrayList<SerializableLowerThirdEffect> {
            val result = ArrayList<SerializableLowerThirdEffect>()
            for (i in 0 until arr.length()) {
                runCatching {
                    val obj = arr.getJSONObject(i) // <-- JSONObject here
                    result += SerializableLowerThirdEffect(
                        uuid = ParcelUuid.fromString(obj.getString("uuid")),
                        coordinatesParams = obj.getJSONObject("coordinates_params").let { c ->
                            ObjectEffectCoordinatesParams(
                                x = c.getDouble("x").toFloat(),
                                y = c.getDouble("y").toFloat(),
                                width = c.getDouble("width").toFloat(),
                                height = c.getDouble("height").toFloat(),
                                scale = c.getDouble("scale").toFloat(),
                                rotation = c.getDouble("rotation").toFloat()
                            )
                        },
                        bitmapUri = Uri.parse(obj.getString("bitmap_uri")),
                        startOnTimelineMs = obj.getLong("start_time"),
                        effectDurationMs = obj.getLong("duration"),
                        timelineIndex = obj.getInt("timeline_index"),
                        creationTimestampMs = obj.getLong("creation_timestamp"),
                        data = obj.getJSONObject("data").let { d ->
                            val alignmentName = d.optString("decorAlignment", "")
                            // Texts and typeface indexes are optional with empty or zero defaults,
                            // while both text colors and the background color are required. An
                            // unknown or missing alignment name falls back to LEFT.
                            LowerThirdData(
                                firstText = d.optString("firstText", ""),
                                firstTextColorRes = d.getInt("firstTextColor"),
                                firstTextTypefaceIndex = d.optInt("firstTypefaceIndex", 0),
                                secondText = d.optString("secondText", ""),
                                secondTextColorRes = d.getInt("secondTextColor"),
                                secondTextTypefaceIndex = d.optInt("secondTypefaceIndex", 0),
                                backgroundColor = d.getInt("backgroundColor"),
                                decorAlignment = DecorAlignment.entries
                                    .firstOrNull { it.name == alignmentName }
                                    ?: DecorAlignment.LEFT
                            )
                        }
                    )
                }
            }
            return result
        }

        /**
         * An empty list gives 0, and the Int sum wraps on overflow rather than failing.
         */
        @JvmStatic
        fun sumDurations(list: ArrayList<Range2>): Int =
            list.sumOf { it.duration }

        /**
         * Maps each clip to a thumbnail entry and carries over its checked state. Every item's
         * data must be a VideoRecordRange, or the cast throws and no list is returned. The
         * duration label is null when no formatter is given, and useOutputDuration chooses
         * outputDurationMs over rangeDurationMs.
         */
        @JvmStatic
        fun buildTrackItems(
            items: List<CheckableData<*>>,
            useOutputDuration: Boolean,
            formatter: DurationFormatter?,
        ): ArrayList<CheckableData<*>> = ArrayList<CheckableData<*>>(items.size).apply {
            items.forEach { src ->
                val checked = src.checked
                val cfg = src.data as VideoRecordRange
                val mediaId = cfg.mediaId.uuid

                val formatted = formatter?.let {
                    val durMs = if (useOutputDuration) cfg.outputDurationMs else cfg.rangeDurationMs
                    DurationFormatter.formatDuration(it, durMs)
                }

                add(
                    CheckableData(
                        ThumbItem(mediaId, cfg.sourceUri, formatted, cfg.rotation.angle),
                        checked
                    )
                )
            }
        }

        /**
         * Null input gives null. Optional keys are written only for the values the Location
         * reports.
         */
        @JvmStatic
        fun locationToMap(location: Location?) = location?.let {
            HashMap<String, Any>().apply {
                put("latitude", it.latitude)
                put("longitude", it.longitude)
                put("timestamp", it.time)
                // isMock exists from API 31; older versions use the earlier isFromMockProvider.
                put(
                    "is_mocked",
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) it.isMock else it.isFromMockProvider
                )

                // Altitude may be written up to three times, and the last write wins: first the
                // ellipsoid altitude, then the geolocator_mslAltitude extra, then on API 34+ the
                // platform's MSL altitude. altitude_accuracy is likewise replaced by the MSL
                // accuracy when present.
                if (it.hasAltitude()) {
                    put("altitude", it.altitude)
                }

                if (it.hasVerticalAccuracy()) {
                    put("altitude_accuracy", it.verticalAccuracyMeters)
                }

                if (it.hasAccuracy()) {
                    put("accuracy", it.accuracy.toDouble())
                }

                if (it.hasBearing()) {
                    put("heading", it.bearing.toDouble())
                }

                if (it.hasBearingAccuracy()) {
                    put(
                        "heading_accuracy",
                        it.bearingAccuracyDegrees
                    )
                }

                if (it.hasSpeed()) {
                    put("speed", it.speed.toDouble())
                }

                if (it.hasSpeedAccuracy()) {
                    put(
                        "speed_accuracy",
                        it.speedAccuracyMetersPerSecond.toDouble()
                    )
                }

                if (it.extras != null) {
                    if (it.extras!!.containsKey("geolocator_mslAltitude")) {
                        put(
                            "altitude",
                            it.extras!!.getDouble("geolocator_mslAltitude")
                        )
                    }
                    // Satellite counts are read with getDouble, so the map holds them as Double.
                    if (it.extras!!.containsKey("geolocator_mslSatelliteCount")) {
                        put(
                            "gnss_satellite_count",
                            it.extras!!.getDouble("geolocator_mslSatelliteCount")
                        )
                    }
                    if (it.extras!!.containsKey("geolocator_mslSatellitesUsedInFix")) {
                        put(
                            "gnss_satellites_used_in_fix",
                            it.extras!!.getDouble("geolocator_mslSatellitesUsedInFix")
                        )
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && it.hasMslAltitude()) {
                        put("altitude", it.mslAltitudeMeters)

                        if (it.hasMslAltitudeAccuracy()) {
                            put(
                                "altitude_accuracy",
                                it.mslAltitudeAccuracyMeters
                            )
                        }
                    }
                }
            }
        }

        /**
         * Writes the draft list in the shape parseDraft reads, plus a parent key holding the
         * parent's creation timestamp, with the current index beside it. state.items is cast to
         * List<Draft> unchecked, so a non-Draft element throws ClassCastException when it is
         * reached.
         */
        @JvmStatic
        fun draftsToJson(state: EntryPointHolder): JSONObject {
            val items = JSONArray()
            (state.items as List<Draft>).forEach { item ->
                items.put(JSONObject(mapOf(
                    "sameDayIndex" to item.sameDayIndex,
                    "preview" to item.preview.uri.toString(),
                    "preview_rotation" to item.preview.rotation.name,
                    "created_at" to item.creationTimestampMs,
                    "dir" to item.dir.absolutePath,
                    "duration" to item.durationMs,
                    "parent" to item.parent?.creationTimestampMs,
                    "uuid" to item.uuid?.getUuid()?.toString()
                )))
            }
            return JSONObject(
                mapOf(
                    "current" to state.index,
                    "available" to items
                )
            )
        }

        @JvmStatic
        fun fadeInView(view: View) {
            // Runs a 300 ms alpha animation from fully transparent to opaque.
            // VisibilityAnimationListener is attached for the view before the animation starts.
            AlphaAnimation(0f, 1f).apply {
                duration = 300 // Animation duration
                setAnimationListener(VisibilityAnimationListener(view))
            }.also(view::startAnimation) // Start the animation
        }

        /**
         * duration is divided by 1000 before export, lat and lng are always null, and mimeType is
         * added after the initial map is built.
         */
        @JvmStatic
        fun mediaToMap(asset: AssetEntity): HashMap<String, Any?> {
            val map = hashMapOf<String, Any?>(
                "id" to asset.assetId.toString(),
                "duration" to (asset.duration / 1000),
                "type" to asset.mediaType,
                "createDt" to asset.createDate,
                "width" to asset.width,
                "height" to asset.height,
                "orientation" to asset.orientation,
                "is_favorite" to asset.isFavorite,
                "modifiedDt" to asset.modifiedDate,
                "lat" to null,
                "lng" to null,
                "title" to asset.displayName,
                "relativePath" to asset.directory
            )
            map["mimeType"] = asset.mimeType
            return map
        }

        /**
         * Recursively converts plain values into org.json types. Example: mapOf("a" to listOf(1,
         * null)) gives {"a":[1,null]}. Map keys must be Strings; any other key type throws inside
         * the try, and the whole map becomes null. Nested failures are caught at their own level,
         * so only the failing element becomes null. Types from java.* packages, such as
         * BigDecimal, become their toString, and anything else unrecognized becomes null.
         */
        @JvmStatic
        fun toJsonValue(value: Any?): Any? = when (value) {
            null -> JSONObject.NULL
            is JSONArray, is JSONObject, JSONObject.NULL -> value
            else -> {
                try {
                    when {
                        value is Collection<*> -> {
                            val array = JSONArray()
                            value.forEach { item ->
                                array.put(toJsonValue(item))
                            }
                            array
                        }
                        // Handles primitive and object arrays alike through reflection, since
                        // IntArray and similar types are not Collections.
                        value::class.java.isArray -> {
                            val array = JSONArray()
                            val length = JavaArray.getLength(value)
                            for (i in 0 until length) {
                                array.put(toJsonValue(JavaArray.get(value, i)))
                            }
                            array
                        }
                        value is Map<*, *> -> {
                            val jsonObject = JSONObject()
                            value.forEach { (k, v) ->
                                jsonObject.put(k as String, toJsonValue(v))
                            }
                            jsonObject
                        }
                        value is Boolean || value is Byte || value is Char ||
                                value is Double || value is Float || value is Int ||
                                value is Long || value is Short -> value
                        value is String -> value
                        value::class.java.`package`.name.startsWith("java.") -> value.toString()
                        else -> null
                    }
                } catch (e: Exception) {
                    null
                }
            }
        }

        /**
         * Wraps the converted assets under a single data key, in input order.
         */
        @JvmStatic
        fun mediaListToMap(list: List<AssetEntity>): Map<String, Any> {
            val results = AssetPathUtils.createSizedList(list).apply {
                list.forEach { ent -> add(mediaToMap(ent)) }
            }
            return mapOf("data" to results)
        }

        /**
         * Escapes bytes C-style: named escapes for control characters and quotes, printable ASCII
         * as is, and everything else as three octal digits. Example: bytes 61 0A FF give a\n\377.
         * Because Byte is signed, bytes 0x80 to 0xFF are negative, fail the printable test and go
         * to octal. The top digit masks only two bits, since 255 is 377 in octal.
         */
        @JvmStatic
        fun escapeByteString(bytes: ByteString): String {
            val sb = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b: Byte = bytes.byteAt(i)
                when (b.toInt()) {
                    0x07 -> {
                        sb.append("\\a")
                    }
                    0x08 -> {
                        sb.append("\\b")
                    }
                    '\t'.code -> {
                        sb.append("\\t")
                    }
                    '\n'.code -> {
                        sb.append("\\n")
                    }
                    0x0b -> {
                        sb.append("\\v")
                    }
                    0x0c -> {
                        sb.append("\\f")
                    }
                    '\r'.code -> {
                        sb.append("\\r")
                    }
                    '\"'.code -> {
                        sb.append("\\\"")
                    }
                    '\''.code -> {
                        sb.append("\\\'")
                    }
                    '\\'.code -> {
                        sb.append("\\\\")
                    }
                    else ->                     // Only ASCII characters between 0x20 (space) and 0x7e (tilde) are
                        // printable.
                        if (b >= 0x20 && b <= 0x7e) {
                            sb.append(b.toInt().toChar())
                        } else {
                            // Non-printable characters are defined using their octal representation.
                            sb.append('\\')
                            sb.append(((b.toInt() ushr 6 and 0x3) + '0'.code).toChar())
                            sb.append(((b.toInt() ushr 3 and 0x7) + '0'.code).toChar())
                            sb.append(((b.toInt() and 0x7) + '0'.code).toChar())
                        }
                }
            }
            return sb.toString()
        }

        /**
         * Albums with zero assets are skipped, and the modified key is added only when the date is
         * non-null.
         */
        @JvmStatic
        fun albumListToMap(list: List<AssetPathEntity>): Map<String, Any> {
            val results = AssetPathUtils.createSizedList(list).apply {
                list.forEach { entity ->
                    if (entity.assetCount == 0) return@forEach
                    val map = mutableMapOf(
                        "id" to entity.pathId,
                        "name" to entity.name,
                        "assetCount" to entity.assetCount,
                        "isAll" to entity.isAll,
                    )
                    entity.modifiedDate?.let {
                        map["modified"] = it
                    }
                    add(map)
                }
            }
            return mapOf("data" to results)
        }

        /**
         * Checks only the first size slots and stops at the first null, passing its index to
         * ErrorReporter.report. A size larger than the array throws
         * ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun requireNonNullElements(size: Int, array: Array<Any?>) {
            for (i in 0 until size) {
                if (array[i] == null) {
                    ErrorReporter.report("at index $i")
                    return
                }
            }
        }

        /**
         * Each value goes through toString, so a missing key yields "null" and toLong throws
         * NumberFormatException, as does a fractional value such as 5.0. ignore is true only for
         * "true" in any letter case.
         */
        @JvmStatic
        fun parseTimeRange(map: Map<*, *>): RangeConfig {
            val min = map["min"].toString().toLong()
            val max = map["max"].toString().toLong()
            val ignore = map["ignore"].toString().toBoolean()
            return RangeConfig(min, max, ignore)
        }

        // EditorUtils' name for the shape mask of a blur or pixelation effect.
        @JvmStatic
        fun createShapeBitmap(
            width: Int,
            height: Int,
            coordinateParams: ObjectEffectCoordinatesParams,
            shapeType: ShapeType
        ): Bitmap = createShapeMask(width, height, coordinateParams, shapeType)

        /**
         * ALPHA_8 stores only coverage, so the white paint in drawShapeMask becomes full opacity
         * inside the shape and zero elsewhere.
         */
        @JvmStatic
        fun createShapeMask(
            width: Int,
            height: Int,
            coordinateParams: ObjectEffectCoordinatesParams,
            shapeType: ShapeType
        ): Bitmap {
            val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
            drawShapeMask(mask, coordinateParams, shapeType)
            return mask
        }

        /**
         * Computes the timeline span of a clip's speed effect. Example: when sumDurationBeforeUuid
         * returns 3000 and the clip's range is 2000 ms, the span runs from 3000 to 5000 with
         * output range (index, 2000). A clip absent from the timeline yields null. With flag value
         * 8 set and an existing effect, that effect is re-ranged; otherwise a new effect is built.
         */
        @JvmStatic
        fun resolveEffectSpan(
            clip: VideoRecordRange,
            trackedEndTimeline: List<*>,
            currentEffect: SpeedTimedEffect?,
            updateFlags: Int
        ): SpeedTimedEffect? {
            // bit 8 selects reuse of the current effect
            val isEditMode = (updateFlags and 8) != 0

            val clipIndex = indexOfTrack(trackedEndTimeline, clip)
            if (clipIndex < 0) return null

            val clipDuration = clip.rangeDurationMs
            val effectStartMs = TrackUtils
                .sumDurationBeforeUuid(trackedEndTimeline, clip.mediaId, false).toInt()
            val effectEndMs = (effectStartMs + clipDuration).toInt()

            val inputRange = Range2(clipIndex, 0)
            val outputRange = Range2(clipIndex, clipDuration.toInt())

            if (currentEffect != null && isEditMode) {
                return currentEffect.withRange(effectStartMs, effectEndMs, inputRange, outputRange)
            }

            val speed = clip.speed
            // Speeds below 1 get SlowMotionEffect; a speed of exactly 1, or anything faster, takes
            // the RapidEffect branch.
            val effectObj: TimelineEffectObject = if (speed < 1f) {
                SlowMotionEffect(speed)
            } else {
                RapidEffect(speed)
            }

            return SpeedTimedEffect(
                effectObj,
                inputRange,
                effectStartMs,
                Range2(clipIndex, clipDuration.toInt()),
                effectEndMs,
                clip.mediaId
            )
        }

        private fun indexOfTrack(isd: List<*>, rr: VideoRecordRange): Int =
            TrackUtils.indexOfTrack(isd, rr)

        /**
         * Redraws a moved blur's mask for its new placement: the editor's coordinate callback names the mask bitmap,
         * the placement and the blur's shape so; drawShapeMask does the drawing.
         */
        @JvmStatic
        fun recalculateBlur(mask: Bitmap, bounds: ObjectEffectCoordinatesParams, area: ShapeType) =
            drawShapeMask(mask, bounds, area)

        /**
         * Clears the whole bitmap first, so any earlier mask is erased before the new shape is
         * drawn. The first branch draws a circle centred in the placement box with a radius of
         * half its shorter side: a 100x60 box at (10,20) gives centre (60,50) and radius 30. The
         * second draws a square with the shorter side's length, anchored at the box's top-left,
         * here (10,20) to (70,80), not centred. Any other type goes to
         * ErrorReporter2.failUnmatched.
         */
        @JvmStatic
        fun drawShapeMask(
            bitmap: Bitmap,
            coordinateParams: ObjectEffectCoordinatesParams,
            shapeType: ShapeType
        ) {
            val tmpMaskPaint = Paint().apply {
                color = Color.WHITE
            }
            Canvas(bitmap).run {
                drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                when (shapeType) {
                    is a_2 -> {
                        val radius = min(coordinateParams.width, coordinateParams.height) / 2f
                        drawCircle(
                            coordinateParams.x + coordinateParams.width / 2,
                            coordinateParams.y + coordinateParams.height / 2,
                            radius,
                            tmpMaskPaint
                        )
                    }
                    is b_2 -> {
                        val size = min(coordinateParams.width, coordinateParams.height)
                        val left = coordinateParams.x
                        val top = coordinateParams.y
                        drawRect(
                            RectF(left, top, left + size, top + size),
                            tmpMaskPaint
                        )
                    }
                    else -> ErrorReporter2.failUnmatched()
                }
            }
        }

        /**
         * @see Objects.equals
         */
        @JvmStatic
        fun areEqualNullable(a: Any?, b: Any?): Boolean = (a === b) || (a != null && a == b)

        /**
         * Parse CameraConfig from JSONObject, fallback to [ActivityHost.defaultCameraConfig]
         *
         * @param json Parsed JSON
         * @return Parsed CameraConfig
         */
        @JvmStatic
        fun parseCameraConfig(json: JSONObject): CameraConfig {
            // An absent cameraConfig gives the default config. Unknown mode names are dropped. An
            // absent recordModes array uses the default modes, while an empty array gives an empty
            // list. Missing booleans read as false.
            val parsed = try {
                json.optJSONObject("cameraConfig")?.let { cfgJson ->
                    val recordModes: List<MediaType> = cfgJson.optJSONArray("recordModes")?.let { arr ->
                        buildList(arr.length()) {
                            for (i in 0 until arr.length()) {
                                when (arr.optString(i)) {
                                    "photo" -> MediaType.PHOTO
                                    "story" -> MediaType.STORY
                                    "video" -> MediaType.VIDEO
                                    else -> null
                                }?.let(::add)
                            }
                        }
                    } ?: ActivityHost.defaultCameraConfig.recordModes

                    CameraConfig(
                        supportsBeauty = cfgJson.optBoolean("supportsBeauty"),
                        supportsColorEffects = cfgJson.optBoolean("supportsColorEffects"),
                        supportsMasks = cfgJson.optBoolean("supportsMasks"),
                        recordModes = recordModes,
                        autoStartLocalMask = cfgJson.optString("autoStartLocalMask"),
                    )
                }
            } catch (e: JSONException) {
                Log.w("VideoEditorPlugin", "Missing Editor Config params", e)
                ActivityHost.defaultCameraConfig
            }

            return parsed ?: ActivityHost.defaultCameraConfig
        }

        /**
         * Returns null when the captions block is absent; when the block is present, missing
         * fields take optString's default rather than null.
         */
        @JvmStatic
        fun parseCaptionsConfig(json: JSONObject): CaptionsConfig? {
            return try {
                json.optJSONObject("captions")?.let { cfgJson ->
                    CaptionsConfig(
                        uploadUrl = cfgJson.optString("uploadUrl"),
                        transcribeUrl = cfgJson.optString("transcribeUrl"),
                        apiKey = cfgJson.optString("apiKey"),
                        apiV2Key = cfgJson.optString("apiV2Key"),
                    )
                }
            } catch (e: JSONException) {
                Log.w("VideoEditorPlugin", "Missing Captions params", e)
                null
            }
        }

        /**
         * Parse EditorConfig from JSONObject, fallback to [ActivityHost.defaultEditorConfig]
         *
         * @param json Parsed JSON
         * @return Parsed EditorConfig
         */
        @JvmStatic
        fun parseEditorConfig(json: JSONObject): EditorConfig {
            // The JSON key enableVideoAspectFill feeds supportsVideoAspectFill, while the other
            // flags share their field names. Missing flags read as false, and an absent
            // editorConfig gives the default.
            val parsed = try {
                json.optJSONObject("editorConfig")?.let { cfgJson ->
                    EditorConfig(
                        supportsVideoAspectFill = cfgJson.optBoolean("enableVideoAspectFill"),
                        supportsColorEffects = cfgJson.optBoolean("supportsColorEffects"),
                        supportsVisualEffects = cfgJson.optBoolean("supportsVisualEffects"),
                        supportsVoiceOver = cfgJson.optBoolean("supportsVoiceOver"),
                        supportsAudioEditing = cfgJson.optBoolean("supportsAudioEditing"),
                        supportsLowerThirds = cfgJson.optBoolean("supportsLowerThirds"),
                    )
                }
            } catch (e: JSONException) {
                Log.w("VideoEditorPlugin", "Missing Editor Config params", e)
                ActivityHost.defaultEditorConfig
            }

            return parsed ?: ActivityHost.defaultEditorConfig
        }

        /**
         * Parse AlneMexConfig
         *
         * @param json Parsed JSON
         * @return Parsed AlneMexConfig
         */
        @JvmStatic
        fun parseAlneMexConfig(json: JSONObject): AlneMexConfig? {
            // Unlike the camera, editor and duration parsers there is no default, so an absent
            // block gives null. showingApiKey is read from a key with a different name. ids stays
            // null, rather than becoming empty, when the array is absent.
            return try {
                json.optJSONObject("alneMexConfig")?.let { cfgJson ->
                    AlneMexConfig(
                        showingApiKey = cfgJson.optString("giphyApiKey"),
                        mode = cfgJson.optString("mode"),
                        ids = cfgJson.optJSONArray("ids")?.let { arr ->
                            List(arr.length()) { i -> arr.optString(i) }
                                .filterNot { it == null }
                        }
                    )
                }
            } catch (e: JSONException) {
                Log.w("VideoEditorPlugin", "Missing Gif Picker Config params", e)
                null
            }
        }

        /**
         * Parse VideoDurationConfig from JSONObject, fallback to [ActivityHost.defaultVideoDurationConfig]
         *
         * @param json Parsed JSON
         * @return Parsed VideoDurationConfig
         */
        @JvmStatic
        fun parseVideoDurationConfig(json: JSONObject): VideoDurationConfig {
            // Converts seconds to milliseconds: 60.5 becomes 60500. A missing
            // maxTotalVideoDuration makes optDouble return NaN, which toLong turns into 0. A
            // missing videoDurations array uses the default list.
            val parsed = try {
                json.optJSONObject("videoDurationConfig")?.let { cfgJson ->
                    VideoDurationConfig(
                        totalDuration = (cfgJson.optDouble("maxTotalVideoDuration") * 1000).toLong(),
                        individualDurations = cfgJson.optJSONArray("videoDurations")
                            ?.let { arr ->
                                List(arr.length()) { i ->
                                    (arr.optDouble(i) * 1000).toLong()
                                }
                            } ?: ActivityHost.defaultVideoDurationConfig.individualDurations,
                    )
                }
            } catch (e: JSONException) {
                Log.w("VideoEditorPlugin", "Missing Video Duration Config params", e)
                ActivityHost.defaultVideoDurationConfig
            }

            return parsed ?: ActivityHost.defaultVideoDurationConfig // Default duration config
        }

        /**
         * Flatten array with children to a flat set of all children
         *
         * @param a Array with children
         * @return Flat array of all children
         */
        @JvmStatic
        fun flattenArray(a: Array<Any?>): Array<Any?> {
            // Flattens depth-first by recursion: [1, [2, [3]], 4] becomes [1, 2, 3, 4]. Only
            // object arrays are descended into; primitive arrays such as IntArray stay single
            // elements.
            val l = mutableListOf<Any?>()
            for (o in a) {
                if (o is Array<*>) {
                    for (nestedO in flattenArray(o as? Array<Any?> ?: emptyArray())) {
                        l.add(nestedO)
                    }
                } else {
                    l.add(o)
                }
            }
            return l.toTypedArray()
        }

        /**
         * Returns null for an index outside the children, since getChildAt yields null there.
         */
        @JvmStatic
        fun getChildAtOrNull(group: ViewGroup, index: Int): View? {
            val child = group.getChildAt(index)
            if (child != null) {
                return child
            }
            val builder = HashUtil.startIndexMessage(index, "Index: ", ", Size: ")
            kotlin.text.IndexMessages.finish(group.childCount, builder)
            return null
        }
    }

    /**
     * These open hooks have zero or no-op defaults, so subclasses override only the ones they
     * need, whereas every abstract method below must be supplied.
     */
    open fun getViewExtent(view: View): Int = 0

    open fun getExtraOffset(): Int = 0

    open fun onTextChanged(index: Int, text: CharSequence) {}

    open fun onReset() {}

    open fun onViewCaptured(pointerId: Int, view: View) {}

    /**
     * Returns the view's size including the margins from its MarginLayoutParams.
     */
    abstract fun getSizeWithMargins(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract fun getTargetOffset(): Int

    /**
     * Returns a ViewPropertyAnimator, so callers can attach listeners to it or cancel it.
     */
    abstract fun animateToOffset(offset: Int, view: View): ViewPropertyAnimator

    abstract fun setAdditionalOffset(offset: Int)

    abstract fun onViewPositionChanged(view: View, left: Int, top: Int)

    abstract fun onViewReleased(view: View, velocityX: Float, velocityY: Float)

    /**
     * The clamp hooks receive a proposed position on one axis and return the position to use
     * instead.
     */
    abstract fun clampHorizontal(position: Int, view: View): Int

    abstract fun clampVertical(position: Int, view: View): Int

    abstract fun tryCaptureView(pointerId: Int, view: View): Boolean

    /**
     * Decodes length bytes starting at offset; the declaration allows
     * InvalidProtocolBufferException for malformed input.
     */
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeString(offset: Int, length: Int, bytes: ByteArray): String

    /**
     * The argument order differs from decodeString: offset first, then text, then length, then the
     * target array. The method returns an Int.
     */
    abstract fun encodeString(offset: Int, text: String, length: Int, bytes: ByteArray): Int
}
