/*
 * Collects stand-alone helpers behind an abstract class whose instance members are view hooks left
 * to subclasses, while the companion holds the static helpers. They cover argument checks and
 * their messages, deep equality and hashing of nested arrays and collections, JSON round trips of
 * sticker effects, timeline lookups, recorder and encoder setup, and platform shims for windows,
 * bundles, URIs and HTTP headers. The companion keeps no state of its own. The index checks build
 * their messages through formatTemplate or formatTemplateLenient, which render arguments leniently
 * so that a throwing toString cannot hide the error being reported. parseEffectsFromJson reads
 * back the same keys that the toJsonObject overloads write.
 */
package app.util3

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.parcel.base.TimedVideoItem
import app.parcel.base.VideoRecordRange
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Matrix
import android.hardware.fingerprint.FingerprintManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRecorder.AudioSource
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelUuid
import android.os.Parcelable
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.Window
import bounds.IndexFailure
import bundlecompat.BundleParcelableHelper
import gm.MethodCall as PlatformCall
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.circliva.circliva.R
import com.bumptech.glide.module.GlideModule
import java.lang.Object
import com.google.android.gms.internal.play_billing.AppHelpers
import org.koin.core.component.KoinComponent
import app.torridex.ObjectEffectCoordinatesJson as CoordinatesJson
import app.torridex.SerializableStickerEffect
import effects3.ObjectEffect
import errors.Failures
import org.koin.core.context.GlobalContext
import org.koin.core.annotation.KoinInternalApi
import okhttp3.Headers
import effects2.TimelineItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.collections.Outlined
import org.json.JSONArray
import org.json.JSONObject
import recorder.RecorderSettings
import org.koin.core.scope.Scope
import effects3.ObjectEffect as ObjectTimelineEffect
import effects2.TimelineItem as TimelineEffect
import transform.EffectPlacement
import windowcompat.WindowFlagsHelper
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Size
import app.audio2.CodecProfile
import encoding.BitrateCalculator
import kotlin.math.roundToInt

abstract class AppUtils {

    abstract fun findViewById(id: Int): View?

    abstract fun isReady(): Boolean

    abstract fun setInteractive(enabled: Boolean)

    abstract fun setVisibleState(visible: Boolean)

    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>

    companion object {
        /** CoordinatesFactory.create, under the name the draw sheet's commit places the new drawing by (DrawToolClickListener). */
        @JvmStatic
        fun createCoordinatesParams(
            x: Float,
            y: Float,
            width: Int,
            height: Int,
            availableSize: android.util.Size,
            scale: Float,
            relativeX: Float,
            relativeY: Float,
            defaults: Int,
        ) = app.coordinates.CoordinatesFactory.create(x, y, width, height, availableSize, scale, relativeX, relativeY, defaults)

        /** The log line for a failure of the named part (RenderTask's close of its render target): the part, then the error. */
        @JvmStatic
        fun describeError(source: String, error: Throwable): String = "$source: $error"

        /** Whether the item is a caption: EffectChecks.isCaption, under the name that the captions' click handlers call. */
        @JvmStatic
        fun isCaption(effect: TimelineItem): Boolean = checks.EffectChecks.isCaption(effect)

        /**
         * Whether the effect moves with a group: the captions, which share one placement (moving one moves them all,
         * as BaseEffectsManager.applyParams and the editor's coordinate callbacks do); every other effect moves alone.
         */
        @JvmStatic
        fun isGrouped(effect: ObjectEffect): Boolean = isCaption(effect)

        /** isGrouped under the names that the V2 editor's coordinate callback calls. */
        @JvmStatic
        fun isGroupedEffect(effect: ObjectEffect): Boolean = isGrouped(effect)

        // Grouping for any timeline item follows the caption test alone, exactly as isGrouped does
        // for object effects.
        @JvmStatic
        fun isGroupedItem(item: TimelineItem): Boolean = isCaption(item)

        /** ListUtils.toStack under the name that the template editor's export step (EditorEventHandler) calls. */
        @JvmStatic
        fun <T> toStack(items: Collection<T>): java.util.Stack<T> = app.files.ListUtils.toStack(items)

        /** Whether two effect lists hold the same effects in the same order: areListsEquivalent, under the captions' name. */
        @JvmStatic
        fun isSameList(first: List<ObjectTimelineEffect>, second: List<ObjectTimelineEffect>): Boolean = areListsEquivalent(first, second)

        /** Guava's rounding check: a result that needed rounding where none was allowed throws ArithmeticException. */
        @JvmStatic
        fun checkRoundingNecessary(condition: Boolean) {
            // A false condition means a result had to be rounded although the caller allowed no
            // rounding, so the ArithmeticException is raised here rather than a rounded value
            // being returned.
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        // Lengths come back in list order, one per string, so an empty list gives an empty array;
        // they are collected as boxed Ints first and then unboxed by toIntArray.
        @JvmStatic
        fun lengthsOf(list: List<String>): IntArray {
            val lengths = ArrayList<Int>(list.size)
            for (string in list) {
                lengths.add(string.length)
            }
            return lengths.toIntArray()
        }

        // Never lets a throwing toString escape: the object is then described by its class name
        // and hexadecimal identity hash, the exception is logged as a warning, and the text
        // "<Class@hash threw ExceptionClass>" stands in its place; null gives the four letters
        // "null".
        @JvmStatic
        fun safeToString(obj: Any?): String =
            if (obj == null) "null"
            else try {
                obj.toString()
            } catch (e: Exception) {
                val className = obj.javaClass.name
                val hash = Integer.toHexString(System.identityHashCode(obj))
                val errorMsg = "$className@$hash"
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(
                        Level.WARNING,
                        "com.google.common.base.Strings",
                        "lenientToString",
                        "Exception during lenientFormat for $errorMsg",
                        e
                    )
                val exceptionClass = e.javaClass.name
                "<$errorMsg threw $exceptionClass>"
            }

        // Retries the compare-and-set only while the field still holds expected, so a failed
        // attempt that did not come from a changed value is tried again; once another value is
        // seen the method returns false, and it returns true as soon as an update succeeds.
        @JvmStatic
        fun compareAndSetField(
            updater: AtomicReferenceFieldUpdater<Object, Any?>,
            target: Object,
            expected: Any?,
            update: Any?,
        ): Boolean {
            while (true) {
                if (updater.compareAndSet(target, expected, update)) {
                    return true
                }
                if (updater.get(target) !== expected) {
                    return false
                }
            }
        }

        // Hashes by content, in step with deepEquals: nested arrays, lists and maps recurse, and
        // -0.0 is turned into 0.0 so both zeros hash alike, while every NaN hashes alike through
        // Double.hashCode. Arrays and lists use the list rule (start at 1, then 31 * hash +
        // element), and maps add up a term for each entry, so entry order does not change the
        // result.
        @JvmStatic
        fun deepHashCode(obj: Any?): Int =
            if (obj == null) {
                0
            } else if (obj is ByteArray) {
                Arrays.hashCode(obj)
            } else if (obj is IntArray) {
                Arrays.hashCode(obj)
            } else if (obj is LongArray) {
                Arrays.hashCode(obj)
            } else if (obj is DoubleArray) {
                var hash = 1
                for (value in obj) {
                    hash = 31 * hash + java.lang.Double.hashCode(if (value == 0.0) 0.0 else value)
                }
                hash
            } else if (obj is FloatArray) {
                var hash = 1
                for (value in obj) {
                    hash = 31 * hash + java.lang.Float.hashCode(if (value == 0f) 0f else value)
                }
                hash
            } else if (obj is Array<*>) {
                var hash = 1
                for (e in obj) {
                    hash = 31 * hash + deepHashCode(e)
                }
                hash
            } else if (obj is List<*>) {
                var hash = 1
                for (e in obj) {
                    hash = 31 * hash + deepHashCode(e)
                }
                hash
            } else if (obj is Map<*, *>) {
                var hash = 0
                for ((key, value) in obj) {
                    hash += (deepHashCode(key) * 31) xor deepHashCode(value)
                }
                hash
            } else if (obj is Double) {
                java.lang.Double.hashCode(if (obj.toDouble() == 0.0) 0.0 else obj.toDouble())
            } else if (obj is Float) {
                java.lang.Float.hashCode(if (obj.toFloat() == 0f) 0f else obj.toFloat())
            } else {
                obj.hashCode()
            }

        // Unlike plain ==, NaN counts as equal to NaN here, and both zeros compare equal;
        // deepEquals uses this for double arrays and boxed doubles.
        @JvmStatic
        fun doubleEquals(a: Double, b: Double): Boolean {
            val A = if (a == 0.0) 0.0 else a
            val B = if (b == 0.0) 0.0 else b
            return A == B || A.isNaN() && B.isNaN()
        }

        // The float counterpart of doubleEquals, with the same rules for NaN and the two zeros.
        @JvmStatic
        fun floatEquals(a: Float, b: Float): Boolean {
            val A = if (a == 0f) 0f else a
            val B = if (b == 0f) 0f else b
            return A == B || A.isNaN() && B.isNaN()
        }

        /**
         * Returns true if the two values are deeply equal.
         *
         * Byte, int and long arrays are compared with [Arrays.equals]; double and float arrays,
         * object arrays, lists and maps are compared element by element. Doubles and floats treat
         * 0.0 and -0.0 as equal and NaN as equal to NaN. Everything else is compared with [Object.equals].
         */
        @JvmStatic
        fun deepEquals(left: Any?, right: Any?): Boolean {
            // Identity also covers the case where both sides are null; after the next line neither
            // side can be null.
            if (left === right) return true
            if (left == null || right == null) return false

            // Each array branch applies only when both sides have the same array type; an IntArray
            // against a LongArray falls through to the final equals, which compares arrays by
            // identity and so returns false.
            if (left is ByteArray && right is ByteArray) return Arrays.equals(left, right)
            if (left is IntArray && right is IntArray) return Arrays.equals(left, right)
            if (left is LongArray && right is LongArray) return Arrays.equals(left, right)
            // Compared element by element rather than with Arrays.equals so that doubleEquals can
            // decide each pair; the sizes are checked first so indexing the right array never goes
            // out of range.
            if (left is DoubleArray && right is DoubleArray) {
                val lArr = left
                val rArr = right
                if (lArr.size != rArr.size) return false
                for (i in lArr.indices) {
                    if (!doubleEquals(lArr[i], rArr[i])) return false
                }
                return true
            }
            if (left is FloatArray && right is FloatArray) {
                val lArr = left
                val rArr = right
                if (lArr.size != rArr.size) return false
                for (i in lArr.indices) {
                    if (!floatEquals(lArr[i], rArr[i])) return false
                }
                return true
            }

            // Object arrays recurse through deepEquals, so an array of arrays compares the inner
            // contents too.
            if (left is Array<*> && right is Array<*>) {
                if (left.size != right.size) return false
                for (i in left.indices) {
                    if (!deepEquals(left[i], right[i])) return false
                }
                return true
            }

            // The sizes already match, so both iterators run out together and every pair of
            // elements is compared in order.
            if (left is List<*> && right is List<*>) {
                if (left.size != right.size) return false
                val leftIterator = left.iterator()
                val rightIterator = right.iterator()
                while (leftIterator.hasNext() && rightIterator.hasNext()) {
                    if (!deepEquals(leftIterator.next(), rightIterator.next())) return false
                }
                return true
            }

            // Each left key is looked up by a linear scan of the right map with deepEquals, so
            // keys that are arrays match by content; the cost grows with the product of the two
            // sizes.
            if (left is Map<*, *> && right is Map<*, *>) {
                if (left.size != right.size) return false
                for ((leftKey, leftValue) in left) {
                    var found = false
                    var rightValue: Any? = null
                    for ((rightKey, rightValue1) in right) {
                        if (deepEquals(leftKey, rightKey)) {
                            found = true
                            rightValue = rightValue1
                            break
                        }
                    }

                    // A left key with no deeply equal right key ends the comparison; otherwise the
                    // values of the matched keys must be deeply equal as well.
                    if (!found) return false
                    if (!deepEquals(leftValue, rightValue)) return false
                }
                return true
            }

            // Boxed doubles and floats get the same NaN and zero rules as the array elements.
            if (left is Double && right is Double) {
                return doubleEquals(left.toDouble(), right.toDouble())
            }
            if (left is Float && right is Float) {
                return floatEquals(left.toFloat(), right.toFloat())
            }

            return left == right
        }

        // On a tie the first argument wins, because compareTo returning 0 selects a.
        @JvmStatic
        fun min(a: Comparable<Any>, b: Comparable<Any>): Comparable<Any> {
            return if (a.compareTo(b) <= 0) a else b
        }

        @JvmStatic
        fun isEffectLocked(effect: TimelineEffect): Boolean {
            if (effect is ObjectTimelineEffect) {
                return (effect.isLocked || effect.source.isLocked)
            }
            return false
        }

        // Builds a relative URI with no scheme, for example "line/7" for id 7.
        @JvmStatic
        fun lineUri(id: Int): Uri {
            return Uri.parse("line/$id")
        }

        /** The cover image's URL asking the server for a size x size picture; no URL gives Uri.EMPTY. */
        @JvmStatic
        fun buildSizedUri(size: Int, url: String?): Uri =
            if (url.isNullOrEmpty()) Uri.EMPTY else Uri.parse("$url?w=$size&h=$size")

        /** The clips of placed items, in order, without their positions. */
        @JvmStatic
        fun toVideoList(items: List<TimedVideoItem>): List<VideoRecordRange> = items.map { it.item }

        /**
         * The clips of placed items, under the name SeekBarListener kind 9 reads them by before summing their
         * duration (as TemplateEditorViewModel sums toVideoList's).
         */
        @JvmStatic
        fun durationOf(items: List<TimedVideoItem>): List<VideoRecordRange> = toVideoList(items)


        // Creates every missing ancestor directory of the path in a single mkdirs call; an
        // existing parent is left untouched.
        @JvmStatic
        fun ensureParentDirectory(path: String) {
            val file = File(path)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
        }

        // Picks the window API by platform level: the helper's API 35 path first, then its API 30
        // path, and otherwise the deprecated system UI flags of the decor view.
        @JvmStatic
        fun setSystemBarsHidden(window: Window, hidden: Boolean) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> {
                    WindowFlagsHelper.applyOnApi35(window, hidden)
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    WindowFlagsHelper.applyOnApi30(window, hidden)
                }

                else -> {
                    @Suppress("DEPRECATION")
                    run {
                        val decorView = window.decorView
                        val uiOptions = decorView.systemUiVisibility

                        // On this oldest path, hidden = true clears the three layout flags from
                        // the current options and hidden = false sets them; every other flag bit
                        // is kept unchanged.
                        val newUiOptions = if (hidden) {
                            uiOptions and (
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    ).inv()
                        } else {
                            uiOptions or (
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    )
                        }

                        decorView.systemUiVisibility = newUiOptions
                    }
                }
            }
        }

        // Reads the whole asset into memory in 10 KB chunks and then copies it into a direct
        // buffer sized exactly to the content; the stream is closed by use even if the copy fails.
        @JvmStatic
        fun readAssetToBuffer(assets: AssetManager, path: String): ByteBuffer {
            assets.open(path).use { input ->
                val baos = ByteArrayOutputStream()
                input.copyTo(baos, bufferSize = 10 * 1024)

                return ByteBuffer.allocateDirect(baos.size()).apply {
                    put(baos.toByteArray())
                    // After put the position sits at the end of the data, so rewind moves it back
                    // to 0 and a reader sees every byte from the start.
                    rewind()
                }
            }
        }

        // Returns false for the eight hop-by-hop header names of HTTP/1.1, matched without regard
        // to case, and true for any other name, which a proxy would forward unchanged.
        @JvmStatic
        fun isEndToEndHeader(header: String): Boolean {
            return (!"Connection".equals(header, ignoreCase = true) &&
                    !"Keep-Alive".equals(header, ignoreCase = true) &&
                    !"Proxy-Authenticate".equals(header, ignoreCase = true) &&
                    !"Proxy-Authorization".equals(header, ignoreCase = true) &&
                    !"TE".equals(header, ignoreCase = true) &&
                    !"Trailers".equals(header, ignoreCase = true) &&
                    !"Transfer-Encoding".equals(header, ignoreCase = true) &&
                    !"Upgrade".equals(header, ignoreCase = true))
        }

        // The lists must have the same size and match position by position under isSameAs; the
        // same effects in a different order count as different, and two empty lists count as
        // equivalent.
        @JvmStatic
        fun areListsEquivalent(first: List<ObjectTimelineEffect>, second: List<ObjectTimelineEffect>): Boolean {
            return if (first.size != second.size) {
                false
            } else {
                for ((index, effect) in first.withIndex()) {
                    if (!effect.isSameAs(second[index])) {
                        return false
                    }
                }

                true
            }
        }

        // Prefers the component's own Koin instance, falls back to the global context, and throws
        // IllegalStateException through error when neither exists, so the nullable return type
        // never actually yields null.
        @JvmStatic
        @OptIn(KoinInternalApi::class)
        fun getKoinScope(component: ComponentCallbacks): Scope? {
            if (component is KoinComponent) {
                return component.getKoin().scopeRegistry.rootScope
            }
            val container = GlobalContext.getOrNull()
            if (container != null) {
                return container.scopeRegistry.rootScope
            }
            error("KoinApplication has not been started")
        }


        // Elements are parsed one at a time inside runCatching, so an element with a missing key,
        // a wrong type or a bad UUID is skipped silently while the rest are still read, in array
        // order.
        @JvmStatic
        fun parseEffectsFromJson(effectsArray: JSONArray): ArrayList<SerializableStickerEffect> = ArrayList<SerializableStickerEffect>().apply {
            for (i in 0 until effectsArray.length()) {
                runCatching {
                    val effectJson = effectsArray.getJSONObject(i)
                    // The coordinates are stored as JSON numbers, which are read as doubles and
                    // narrowed to floats here.
                    val params = effectJson.getJSONObject("coordinates_params")

                    ObjectEffect(
                        effectJson.getInt("timeline_index"),
                        effectJson.getLong("start_time"),
                        effectJson.getLong("duration"),
                        effectJson.getLong("creation_timestamp"),
                        Uri.parse(effectJson.getString("uri")),
                        ParcelUuid.fromString(effectJson.getString("uuid")),
                        ObjectEffectCoordinatesParams(
                            x = params.getDouble("x").toFloat(),
                            y = params.getDouble("y").toFloat(),
                            width = params.getDouble("width").toFloat(),
                            height = params.getDouble("height").toFloat(),
                            scale = params.getDouble("scale").toFloat(),
                            rotation = params.getDouble("rotation").toFloat()
                        ),
                        effectJson.getString("title"),
                        effectJson.getString("hi_res_url"),
                        effectJson.getBoolean("is_hi_res")
                    )
                }.onSuccess {
                    add(it)
                }
            }
        }


        // Writes the same ten keys that parseEffectsFromJson reads, with the placement nested
        // under "coordinates_params" in the form produced by CoordinatesJson.
        @JvmStatic
        fun toJsonObject(effect: ObjectEffect): JSONObject {
            return JSONObject(mapOf(
                "uuid" to effect.uuid.toString(),
                "uri" to effect.uri.toString(),
                "start_time" to effect.startTime,
                "duration" to effect.duration,
                "timeline_index" to effect.timelineIndex,
                "title" to effect.title,
                "coordinates_params" to CoordinatesJson.toJson(effect.transform),
                "creation_timestamp" to effect.creationTimestamp,
                "is_hi_res" to effect.isHiRes,
                "hi_res_url" to effect.hiResUrl
            ))
        }

        /** A saved sticker (gifOnVideo) under the keys that parseEffectsFromJson reads back. */
        @JvmStatic
        fun toJsonObject(effect: SerializableStickerEffect): JSONObject = JSONObject(mapOf(
            "uuid" to effect.uuid.toString(),
            "uri" to effect.uri.toString(),
            "start_time" to effect.startOnTimelineMs,
            "duration" to effect.effectDurationMs,
            "timeline_index" to effect.timelineIndex,
            "title" to effect.title,
            "coordinates_params" to CoordinatesJson.toJson(effect.coordinatesParams),
            "creation_timestamp" to effect.creationTimestampMs,
            "is_hi_res" to effect.isHiRes,
            "hi_res_url" to effect.hiResUrl
        ))


        // Fills a fresh QuadRenderParams with the effect's position, size, scale and rotation
        // through EffectPlacement, passing it a new identity Matrix each time.
        @JvmStatic
        fun toEffect(state: TimelineEffect): QuadRenderParams {
            return QuadRenderParams().also {
                EffectPlacement.applyCoordinates(
                    it,
                    state.coordinates().x,
                    state.coordinates().y,
                    state.coordinates().width,
                    state.coordinates().height,
                    state.coordinates().scale,
                    state.coordinates().rotation,
                    Matrix()
                )
            }
        }

        // The end of an effect on the timeline, in milliseconds; findEffectAt treats this end as
        // part of the effect.
        @JvmStatic
        val TimelineEffect.endTime: Long
            get() = startOnTimelineMs + effectDurationMs

        // Looks only at locked effects. If time falls inside any of them, start and end both
        // included, the result is null; otherwise it is the locked effect ending latest before
        // time, or, when none ends before time, the one starting earliest after it. Example:
        // locked effects spanning 0–1000 and 3000–4000 give the first one at time 2000 and null at
        // time 500.
        @JvmStatic
        fun findEffectAt(
            time: Int,
            effects: List<TimelineEffect>
        ): TimelineEffect? {
            var leftSide: TimelineEffect? = null
            var rightSide: TimelineEffect? = null

            for (effect in effects) {
                if (!isEffectLocked(effect)) continue

                when {
                    time.toLong() in effect.startOnTimelineMs..effect.endTime ->
                        return null

                    // A negative difference means the effect ends before time; an effect that is
                    // not in range and does not end before time must start after it, which the
                    // else branch handles.
                    effect.endTime - time.toLong() < 0L ->
                        if (leftSide == null || leftSide.endTime < effect.endTime) leftSide = effect

                    else ->
                        if (rightSide == null || rightSide.startOnTimelineMs > effect.startOnTimelineMs)
                            rightSide = effect
                }
            }

            return leftSide ?: rightSide
        }

        // Gives the same answer as isEffectLocked for any timeline item.
        @JvmStatic
        fun isEffectLockedItem(item: TimelineItem): Boolean {
            return if (item is ObjectTimelineEffect) isEffectLocked(item) else false
        }

        // Checks loggability before calling String.format, so nothing is formatted when debug
        // logging is off for the tag "TRuntime." plus the given tag; args is passed as one value,
        // which fills the first format specifier.
        @JvmStatic
        fun logDebug(
            tag: String,
            format: String,
            args: Any,
        ) {
            val tag = "TRuntime.$tag"
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, String.format(format, args))
            }
        }

        // Uses the same tag prefix and loggability check as logDebug, at error level, and logs the
        // throwable together with the message.
        @JvmStatic
        fun logError(
            tag: String,
            message: String,
            throwable: Exception,
        ) {
            val tag = "TRuntime.$tag"
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, message, throwable)
            }
        }

        /** Logs a debug line of the render thread and surface helpers, which pass a message alone. */
        @JvmStatic
        fun logDebug(message: String?) {
            // A null message is logged as the text "null", under the fixed tag "AppUtils".
            Log.d("AppUtils", message.toString())
        }

        /** Logs an error of the thread and render helpers, which pass a message alone. */
        @JvmStatic
        fun logError(message: String?) {
            Log.e("AppUtils", message.toString())
        }

        // Replaces each "%s" in turn with the next argument, using safeToString for each one.
        // Extra placeholders remain as literal "%s", and extra arguments are appended in brackets.
        // Example: "%s (%s)" with "index", 5, 9 gives "index (5) [9]", because the third argument
        // finds no placeholder left.
        @JvmStatic
        fun formatTemplate(template: String, vararg args: Any?): String {
            // start with an approximate size
            val builder = StringBuilder(template.length + 16 * args.size)
            var templateStart = 0
            var i = 0

            while (i < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) break

                // The text between the previous placeholder and this one is copied first, then the
                // argument, and the scan resumes just past the two characters "%s".
                builder.append(template, templateStart, placeholderStart).append(safeToString(args[i++]))
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the remaining args in square braces
            if (i < args.size) {
                builder.append(" [").append(safeToString(args[i++]))
                while (i < args.size) builder.append(", ").append(safeToString(args[i++]))
                builder.append(']')
            }

            return builder.toString()
        }

        // Turns a platform method call into RecorderSettings. Missing arguments fall back to
        // defaults: encoder "aacLc", 128000 bit/s, 44100 Hz, 2 channels, audio interruption 1,
        // Bluetooth management on, and the remaining switches off. Every argument is also passed
        // along under its key, converted to a string, as extras.
        @JvmStatic
        fun buildRecorderConfig(
            methodCall: PlatformCall,
            context: Context,
        ): RecorderSettings {
            // The cast throws ClassCastException when the call's arguments are not a map.
            val raw = methodCall.arguments as Map<*, *>
            val extras = raw
                .mapKeys { it.key.toString() }
                .mapValues { it.value }
            val androidConfig = methodCall.argument<Map<*, *>>("androidConfig")
            // An unknown or missing source name gives the default source, as does
            // "voicePerformance" below API 29, where that source does not exist.
            val androidAudioSource =
                when (androidConfig?.get("audioSource")) {
                    "defaultSource" -> AudioSource.DEFAULT
                    "mic" -> AudioSource.MIC
                    "voiceUplink" -> AudioSource.VOICE_UPLINK
                    "voiceDownlink" -> AudioSource.VOICE_DOWNLINK
                    "voiceCall" -> AudioSource.VOICE_CALL
                    "camcorder" -> AudioSource.CAMCORDER
                    "voiceRecognition" -> AudioSource.VOICE_RECOGNITION
                    "voiceCommunication" -> AudioSource.VOICE_COMMUNICATION
                    "remoteSubMix" -> AudioSource.REMOTE_SUBMIX
                    "unprocessed" -> AudioSource.UNPROCESSED
                    "voicePerformance" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            AudioSource.VOICE_PERFORMANCE
                        } else {
                            AudioSource.DEFAULT
                        }
                    }

                    else -> AudioSource.DEFAULT
                }
            // Modes added in later API levels fall back to MODE_NORMAL on older devices, as do
            // unknown or missing names.
            val androidAudioManagerMode =
                when (androidConfig?.get("audioManagerMode")) {
                    "modeNormal" -> AudioManager.MODE_NORMAL
                    "modeRingtone" -> AudioManager.MODE_RINGTONE
                    "modeInCall" -> AudioManager.MODE_IN_CALL
                    "modeInCommunication" -> AudioManager.MODE_IN_COMMUNICATION
                    "modeCallScreening" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            AudioManager.MODE_CALL_SCREENING
                        } else {
                            AudioManager.MODE_NORMAL
                        }
                    }

                    "modeCallRedirect" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            AudioManager.MODE_CALL_REDIRECT
                        } else {
                            AudioManager.MODE_NORMAL
                        }
                    }

                    "modeCommunicationRedirect" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            AudioManager.MODE_COMMUNICATION_REDIRECT
                        } else {
                            AudioManager.MODE_NORMAL
                        }
                    }

                    else -> AudioManager.MODE_NORMAL
                }
            val path = methodCall.argument<String>("path")
            val encoder = (methodCall.argument<String?>("encoder") ?: "aacLc")
            // The numeric arguments are read as Number and converted with toInt when the settings
            // are built, so integer, long and floating values from the caller are all accepted.
            val bitRate = (methodCall.argument<Number?>("bitRate") ?: 128000)
            val samplingRate = (methodCall.argument<Number?>("sampleRate") ?: 44100)
            val numChannels = (methodCall.argument<Number?>("numChannels") ?: 2)
            val device = methodCall.argument<Map<*, *>>("device")
            var audioDeviceInputInfo: AudioDeviceInfo? = null
            // A device is chosen only when one is asked for. Only input sources are considered,
            // with telephony, remote submix and echo reference inputs left out; if no input's id,
            // in string form, equals the requested "id", the device stays null.
            if (device != null) {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val inputs =
                    audioManager
                        .getDevices(AudioManager.GET_DEVICES_INPUTS)
                        .filter { input ->
                            input.isSource && input.type !=
                                AudioDeviceInfo.TYPE_TELEPHONY &&
                                input.type != AudioDeviceInfo.TYPE_REMOTE_SUBMIX &&
                                input.type != AudioDeviceInfo.TYPE_ECHO_REFERENCE
                        }
                audioDeviceInputInfo = inputs.firstOrNull { it.id.toString() == device["id"] }
            }
            val autoGain: Boolean = (methodCall.argument<Boolean?>("autoGain") ?: false)
            val echoCancel: Boolean = (methodCall.argument<Boolean?>("echoCancel") ?: false)
            val noiseSuppress: Boolean = (methodCall.argument<Boolean?>("noiseSuppress") ?: false)
            // The platform-specific switches are read from the nested "androidConfig" map; when
            // that map is absent, each switch takes its default.
            val useLegacy: Boolean = (androidConfig?.get("useLegacy") as Boolean?) ?: false
            val isMuted: Boolean = (androidConfig?.get("muteAudio") as Boolean?) ?: false
            val manageBluetooth: Boolean =
                (androidConfig?.get("manageBluetooth") as Boolean?) ?: true
            val speakerphone: Boolean = (androidConfig?.get("speakerphone") as Boolean?) ?: false
            val audioInterruption =
                (methodCall.argument<Number?>("audioInterruption")
                    ?: 1)
            // The stream buffer size has no default and stays null when the caller does not give
            // one.
            val streamBufferSize: Int? = methodCall.argument<Int?>("streamBufferSize")
            return RecorderSettings(
                path,
                encoder,
                bitRate.toInt(),
                samplingRate.toInt(),
                numChannels.toInt(),
                audioDeviceInputInfo,
                autoGain,
                echoCancel,
                noiseSuppress,
                useLegacy,
                isMuted,
                manageBluetooth,
                androidAudioSource,
                speakerphone,
                androidAudioManagerMode,
                audioInterruption.toInt(),
                streamBufferSize,
                extras
            )
        }

        // A null context gives an empty string. Permanent and temporary lockout share one message,
        // and an unknown code is logged and then mapped to the generic error message.
        @JvmStatic
        fun getBiometricErrorString(context: Context?, errorCode: Int): String {
            return if (context != null) {
                when (errorCode) {
                    FingerprintManager.FINGERPRINT_ERROR_HW_NOT_PRESENT ->
                        context.getString(R.string.fingerprint_error_hw_not_present)

                    FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE ->
                        context.getString(R.string.fingerprint_error_hw_not_available)

                    FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ->
                        context.getString(R.string.fingerprint_error_lockout)

                    FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED ->
                        context.getString(R.string.fingerprint_error_user_canceled)

                    FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT ->
                        context.getString(R.string.fingerprint_error_lockout)

                    FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS ->
                        context.getString(R.string.fingerprint_error_no_fingerprints)

                    else -> {
                        Log.e("BiometricUtils", "Unknown error code: $errorCode")
                        context.getString(R.string.default_error_msg)
                    }
                }
            } else ""
        }

        // From API 34 the type is checked by the helper's typed lookup; on older levels the value
        // is read untyped and returned only if it is an instance of clazz, so a missing key or a
        // value of another type gives null.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<out T>): T? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                BundleParcelableHelper.getParcelable(bundle, key, clazz) as T?
            } else {
                @Suppress("DEPRECATION")
                val item = bundle.getParcelable<Parcelable>(key)
                return if (clazz.isInstance(item)) item as T else null
            }
        }

        // Renders every argument to text before substituting, so each toString runs only once, and
        // a null template becomes the text "null". Substitution follows the same rules as
        // formatTemplate, extra arguments being placed in brackets.
        @JvmStatic
        fun formatTemplateLenient(template: String?, vararg args: Any?): String {
            val template = template.toString()
            // The caller's array is updated in place with the string forms of the arguments
            @Suppress("UNCHECKED_CAST")
            val args = args as Array<Any?>

            // Convert each parameter to string, handle null and exceptions
            for (i in args.indices) {
                val arg = args[i]
                args[i] = if (arg == null) "null"
                else try {
                    arg.toString()
                } catch (e: java.lang.Exception) {
                    // If toString() throws, describe the object instead
                    val className = arg.javaClass.name
                    val hashCode = System.identityHashCode(arg)
                    val errorMsg = "$className@${Integer.toHexString(hashCode)}"

                    // Log with normal format string, no parameter substitution
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for $errorMsg", e)

                    val exceptionClass = e.javaClass.name
                    "<$errorMsg threw $exceptionClass>"
                }
            }

            // Process placeholder replacement
            val builder = StringBuilder(template.length + 16 * args.size)
            var templateStart = 0
            var argIndex = 0

            while (argIndex < args.size) {
                val placeholderStart = template.indexOf(OBJECT_FORMAT_PLACEHOLDER, templateStart)
                if (placeholderStart == -1) break

                builder.append(template, templateStart, placeholderStart).append(args[argIndex++])
                templateStart = placeholderStart + OBJECT_FORMAT_PLACEHOLDER.length
            }
            builder.append(template, templateStart, template.length)

            // Handle extra arguments, add them in [arg1, arg2] format
            if (argIndex < args.size) {
                builder.append(" [").append(args[argIndex++])
                while (argIndex < args.size) {
                    builder.append(", ").append(args[argIndex++])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        // Example: index 5 with size 3 throws IndexOutOfBoundsException with the message "index
        // (5) must be less than size (3)", and index -1 gives "index (-1) must not be negative".
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // The valid range is 0 <= index < size. A negative index is reported before the size
            // is looked at. A negative size is reported through Failures.illegalArgument only for a
            // non-negative, out-of-range index.
            if (index < 0 || index >= size) {
                val virtualIndex = 0 <= index
                val effectiveSize = size >= 0

                val msg = if (virtualIndex) {
                    if (effectiveSize) {
                        formatTemplate(
                            "%s (%s) must be less than size (%s)",
                            "index", index, size
                        )
                    } else {
                        // For a negative size the message goes to Failures.illegalArgument and the
                        // method returns without raising IndexOutOfBoundsException itself.
                        Failures.illegalArgument(Outlined.prefixed(size, "negative size: "))
                        return
                    }
                } else {
                    formatTemplate(
                        "%s (%s) must not be negative",
                        "index", index
                    )
                }
                throw kotlin.IndexOutOfBoundsException(msg)
            }
        }

        // Applies the same range and message rules as checkIndex, but builds its message with
        // formatTemplateLenient and sizes the builder of the negative-size message in advance.
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val msg = if (index >= 0) {
                if (size < 0) {
                    Failures.illegalArgument(
                        Outlined.appendPrefixed(size, "negative size: ", StringBuilder(size.toString().length + 15))
                    )
                    return
                }
                formatTemplateLenient(
                    "%s (%s) must be less than size (%s)",
                    "index", index, size
                )
            } else {
                formatTemplateLenient("%s (%s) must not be negative", "index", index)
            }
            throw kotlin.IndexOutOfBoundsException(msg)
        }

        // A position may equal size, as for inserting at the end, so the valid range is 0 to size
        // inclusive; anything outside it is reported through IndexFailure.raise with the message
        // from badPositionMessage.
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index >= 0 && index <= size) {
                return
            }
            IndexFailure.raise(badPositionMessage(index, size, "index"))
        }


        // The range is valid when 0 <= start <= end <= size. A bad start is reported first, then a
        // bad end, and otherwise the order of the two. Example: start 4 and end 7 with size 5
        // gives "end index (7) must not be greater than size (5)", while start 2 and end 1 gives
        // the message about order.
        @JvmStatic
        fun checkFromToIndex(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                val msg: String? = if (start < 0 || start > size) {
                    badPositionMessage(start, size, "start index")
                } else if (end < 0 || end > size) {
                    badPositionMessage(end, size, "end index")
                } else {
                    formatTemplate(
                        "end index (%s) must not be less than start index (%s)",
                        end, start
                    )
                }
                throw kotlin.IndexOutOfBoundsException(msg)
            }
        }

        // Applies the same checks and message order as checkFromToIndex, but builds the messages
        // through the lenient formatter and badPositionMessageRef.
        @JvmStatic
        fun checkFromToIndexOrThrow( start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                val msg: String? = if (start < 0 || start > size) {
                    badPositionMessageRef(start, size, "start index")
                } else if (end < 0 || end > size) {
                    badPositionMessageRef(end, size, "end index")
                } else {
                    formatTemplateLenient(
                        "end index (%s) must not be less than start index (%s)",
                        end, start
                    )
                }
                throw kotlin.IndexOutOfBoundsException(msg)
            }
        }

        // Callers reach this only for an out-of-range position, so a position that is neither
        // negative nor paired with a negative size is taken to be greater than size. The
        // negative-size case is handed to Failures.illegalArgument and yields a null message.
        @JvmStatic
        fun badPositionMessage(pos: Int, size: Int, desc: String): String? =
            if (pos < 0) {
                formatTemplate("%s (%s) must not be negative", desc, pos)
            } else if (size < 0) {
                Failures.illegalArgument(Outlined.prefixed(size, "negative size: "))
                null
            } else {
                // pos > size
                formatTemplate(
                    "%s (%s) must not be greater than size (%s)",
                    desc, pos, size
                )
            }

        // Gives the same choice of messages as badPositionMessage, built with
        // formatTemplateLenient.
        @JvmStatic
        fun badPositionMessageRef(pos: Int, size: Int, desc: String): String? =
            if (pos < 0) {
                formatTemplateLenient("%s (%s) must not be negative", desc, pos)
            } else if (size < 0) {
                Failures.illegalArgument(
                    Outlined.appendPrefixed(size, "negative size: ", StringBuilder(size.toString().length + 15))
                )
                null
            } else {
                // pos > size
                formatTemplateLenient(
                    "%s (%s) must not be greater than size (%s)",
                    desc, pos, size
                )
            }

        // The placeholder that formatTemplateLenient scans for; the scan moves past its length
        // after each substitution.
        private const val OBJECT_FORMAT_PLACEHOLDER = "%s"

        // Loads the named class and creates it through its public no-argument constructor. A
        // missing class becomes IllegalArgumentException, a failed construction becomes
        // RuntimeException with the cause kept, and an instance that is not a GlideModule is
        // rejected as well.
        @JvmStatic
        fun instantiateGlideModule(className: String): GlideModule {
            val clazz = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val instance = try {
                clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwGlideModuleError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwGlideModuleError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwGlideModuleError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwGlideModuleError(clazz, e)
            }
            if (instance is GlideModule) return instance
            throw RuntimeException("Expected instanceof GlideModule, but found: $instance")
        }

        // Returns Nothing, so the catch branches that call it leave the instance typed from the
        // successful path only.
        @JvmStatic
        fun throwGlideModuleError(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        // Returns the URI unchanged when it is opaque or has no "CMCD" parameter. Otherwise it
        // rebuilds the query without that name, matched case-sensitively. Values of a repeated
        // name are grouped at the name's first position, so "x=1&CMCD=a&y=3&x=2" becomes
        // "x=1&x=2&y=3".
        @JvmStatic
        fun removeCmcdParams(uri: Uri): Uri {
            if (!uri.isHierarchical || uri.getQueryParameter("CMCD") == null) {
                return uri
            }
            val uriBuilder = uri.buildUpon()
            uriBuilder.clearQuery()
            val queryParameterNames = uri.queryParameterNames
            for (queryParameterName in queryParameterNames) {
                if (queryParameterName.equals("CMCD")) {
                    continue
                }
                for (queryParameterValue in uri.getQueryParameters(queryParameterName)) {
                    uriBuilder.appendQueryParameter(queryParameterName, queryParameterValue)
                }
            }
            return uriBuilder.build()
        }

        // Accepts digits and letters of either case, for example 'b' gives 11 and 'F' gives 15,
        // and throws for any other character.
        @JvmStatic
        fun hexDigitValue(c: Char): Int {
            if (c in '0'..'9') return c.minus('0')
            if (c in 'a'..'f') return c.minus('a') + 10
            if (c in 'A'..'F') return c.minus('A') + 10

            throw IllegalArgumentException("Unexpected hex digit: $c")
        }

        // Takes names and values alternately. An odd count or a null entry goes to
        // Failures.illegalArgument and gives null. Otherwise the entries are trimmed, so " json "
        // becomes "json", each name and value is validated in pairs, and the Headers are built
        // from the trimmed copy.
        @JvmStatic
        fun headersOf(vararg inputNameValuePairs: String): Headers? {
            if (inputNameValuePairs.size % 2 != 0) {
                Failures.illegalArgument("Expected alternating header names and values")
                return null
            }

            // Make a defensive copy and clean it up.
            val nameValuePairs = arrayOf(*inputNameValuePairs)
            for (i in nameValuePairs.indices) {
                if (nameValuePairs[i] == null) {
                    Failures.illegalArgument("Headers cannot be null")
                    return null
                }
                nameValuePairs[i] = nameValuePairs[i].trim()
            }

            // Check for malformed headers.
            for (i in nameValuePairs.indices step 2) {
                val name: String = nameValuePairs[i]
                val value: String = nameValuePairs[i + 1]
                AppHelpers.checkHeaderName(name)
                AppHelpers.checkHeaderValue(value, name)
            }

            return Headers.headersOf(*nameValuePairs)
        }

        /** Scales view (both axes) to scale, in the style of ViewAnimations' animators (250 ms, accelerating). */
        @JvmStatic
        fun createScaleAnimator(view: View, scale: Float): ValueAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)
            ).apply {
                duration = 250L
                interpolator = AccelerateInterpolator()
            }

        /** Tints drawable, in place, with color. */
        @JvmStatic
        fun setDrawableColor(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        /**
         * The duration of audio bytes in the app's PCM format (48 kHz, 16-bit stereo: 4 bytes a
         * frame), in nanoseconds. For example, 192000 bytes are one second.
         */
        @JvmStatic
        fun bytesToNanos(bytes: Int): Long = bytes * 1_000_000_000L / (4 * 48000)

        @JvmStatic
        fun samplesToNanos(bytes: Int): Long = bytesToNanos(bytes)

        /** Runs action once fragment has a view: at once if it has one, else when it is created. */
        @JvmStatic
        fun runWhenViewCreated(fragment: Fragment, action: () -> Unit) {
            // A fragment that already has a view runs the action at once and registers nothing.
            if (fragment.view != null) {
                action()
                return
            }
            val viewOwner = fragment.viewLifecycleOwnerLiveData
            // The observer is bound to the fragment's own lifecycle, so it is dropped if the
            // fragment is destroyed before a view appears, and then the action never runs.
            viewOwner.observe(fragment, object : Observer<LifecycleOwner?> {
                override fun onChanged(value: LifecycleOwner?) {
                    if (value != null) {
                        // The observer removes itself before acting, so the action runs once, for
                        // the first non-null view owner only.
                        viewOwner.removeObserver(this)
                        action()
                    }
                }
            })
        }

        /**
         * The video format that a recording or an export is encoded in: HEVC when asked for,
         * otherwise AVC, fed from a surface, one key frame a second, at the bitrate that
         * BitrateCalculator gives for the size. With slow motion kept, speed times as many frames
         * are encoded each second (speed 2: 60 instead of 30), at speed times the bitrate.
         */
        @JvmStatic
        fun createRecordingFormat(
            size: Size,
            useHevc: Boolean,
            speed: Float,
            useSlowMotion: Boolean,
            highQuality: Boolean,
        ): MediaFormat {
            // The AVC path uses the baseline profile when the bitrate is computed; HEVC uses its
            // own profile.
            val codec = if (useHevc) CodecProfile.HEVC else CodecProfile.BASELINE
            val mime = if (useHevc) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
            // Without slow motion the speed is ignored and the factor stays at 1, so the frame
            // rate and bitrate are those of normal playback.
            val speedFactor = if (useSlowMotion) speed else 1.0f
            return MediaFormat.createVideoFormat(mime, size.width, size.height).apply {
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                // The scaled rate is rounded to whole frames: speed 1.5 gives 45, speed 0.5 gives
                // 15.
                setInteger(MediaFormat.KEY_FRAME_RATE, (RECORDING_FRAME_RATE * speedFactor).roundToInt())
                // An interval of 1 asks the encoder for one key frame each second of video.
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
                setInteger(
                    MediaFormat.KEY_BIT_RATE,
                    BitrateCalculator.calculate(size.width, size.height, codec, speedFactor, highQuality)
                )
            }
        }

        /** createRecordingFormat under the name that the trimmer calls. */
        @JvmStatic
        fun createVideoFormat(size: Size, useHevc: Boolean, speed: Float, useSlowMotion: Boolean, highQuality: Boolean): MediaFormat =
            createRecordingFormat(size, useHevc, speed, useSlowMotion, highQuality)

        /** The frames a second that recordings and exports are encoded at (BitrateCalculator's rate). */
        private const val RECORDING_FRAME_RATE = 30
    }
}

/** AppUtils.areListsEquivalent in the extension form that TemplateEditorEffectsState compares its objects with. */
@Suppress("UNCHECKED_CAST")
fun List<TimelineItem>.areListsEquivalent(other: List<TimelineItem>): Boolean =
    AppUtils.areListsEquivalent(this as List<ObjectTimelineEffect>, other as List<ObjectTimelineEffect>)

/**
 * The placement of the group that a grouped effect (a caption) moves with: the captions share one placement, so it is
 * the effect's own; the editor scales each grouped item from it to the new group placement.
 */
fun ObjectEffect.groupCoordinates(): ObjectEffectCoordinatesParams = getCoordinatesParams2()

/**
 * The gallery's notice that a camera layout's multi-choice selection changed (GalleryFragment.updateSelection): the
 * activity builds its options menu again for the new selection.
 */
fun onLayoutSelectionChanged(activity: android.app.Activity) = activity.invalidateOptionsMenu()
