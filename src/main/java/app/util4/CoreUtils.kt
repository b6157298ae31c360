/*
 * Collects independent static helpers for an Android app, grouped by task: context and resource
 * lookups, mapping aspect settings to drawables and strings, hex and octal byte formatting, a JSON
 * round trip for timed effects, deep structural equality and hashing, DataStore setup and bounds
 * checks. None of the helpers share state, so they can be called in any order and from any caller.
 * toJson and parseTimedEffects read and write the same JSON keys, so a change to one must be
 * matched in the other. deepEquals and deepHashCode use the same rules for arrays, maps and signed
 * zero, so values that compare equal also hash equal.
 */
package app.util4

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.media.AudioDeviceInfo
import android.media.MicrophoneInfo
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.ParcelUuid
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.TextView
import android.window.BackEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.common.base.Preconditions

import e3.m0

import java.io.FileNotFoundException
import java.io.IOException
import java.math.RoundingMode
import java.security.GeneralSecurityException
import java.util.UUID

import kotlin.coroutines.CoroutineContext
import kotlin.properties.ReadOnlyProperty

import binding.LayoutBinding
import viewbinding.viewBinding

import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * All helper/utility functions merged into one file.
 */
abstract class CoreUtils {

    abstract fun isActive(): Boolean

    abstract fun onFailure(error: Throwable)

    abstract fun setEnabled(value: Boolean)

    abstract fun setFlag(value: Boolean)

    abstract fun getTimeout(): Long

    companion object {

        /**
         * Only Long and Int give a value, and an Int is widened, so 5 becomes 5L. Null and every
         * other type, including Short, Double and numeric strings, give null.
         */
        @JvmStatic
        fun Any?.toLongValue(): Long? = (this as? Long) ?: (this as? Int)?.toLong()

        /**
         * getIdentifier returns 0 for an unknown name, and that 0 becomes null here. A
         * NotFoundException is logged and also gives null, so callers only need to handle the null
         * case. The lookup always uses the app's own packageName.
         */
        @SuppressLint("DiscouragedApi")
        @JvmStatic
        fun Context.getResourceId(name: String, type: String): Int? {
            try {
                val id = resources.getIdentifier(name, type, packageName)
                if (id == 0) return null
                return id
            } catch (e: Resources.NotFoundException) {
                Log.w("CoreContextEx", "Cannot get resource id by name = $type/$name", null)
            }
            return null
        }

        /**
         * Folds the high 32 bits into the low 32 bits with xor and then truncates. For example,
         * 0x1_0000_0001 xor 0x1 is 0x1_0000_0000, which truncates to 0.
         */
        @JvmStatic
        fun longHash(value: Long): Int = (value xor (value ushr 32)).toInt()

        /**
         * Boxes each element into a new ArrayList in the same order. An empty array gives an empty
         * list.
         */
        @JvmStatic
        fun toIntArrayList(values: IntArray): ArrayList<Int> = ArrayList(values.toList())

        /**
         * Reads the app's manifest meta-data through applicationContext, so every Context of the
         * app gives the same answer. A missing meta-data bundle, a missing key or a failed package
         * lookup (which is logged) all give false.
         */
        @JvmStatic
        fun Context.isContentSizingEnabled(): Boolean {
            val appContext = applicationContext
            try {
                val info = appContext
                    .packageManager
                    .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                if (info.metaData != null) {
                    val debugEnabled = info.metaData!!.getBoolean("io.flutter.embedding.android.EnableContentSizing", false)
                    return debugEnabled
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("ContentSizingFlag", "Could not get metadata", e)
            }
            return false
        }

        /**
         * True only for left-to-right. An RTL configuration gives false.
         */
        @JvmStatic
        val Resources.isLtrLayout: Boolean
            get() {
                return configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR
            }

        /**
         * Opens the uri read-only. Only FileNotFoundException is caught, logged and turned into
         * null; any other exception from the content resolver reaches the caller. A returned
         * descriptor belongs to the caller, who must close it.
         */
        @JvmStatic
        fun Context.obtainReadFileDescriptor(uri: Uri): ParcelFileDescriptor? {
            try {
                return contentResolver.openFileDescriptor(uri, "r")
            } catch (fnfe: FileNotFoundException) {
                Log.w("CoreContextEx", "obtainReadFileDescriptor", fnfe)
            }
            return null
        }

        /**
         * The fragment's view binding as a property, the fragment passed first: bind makes the
         * binding from the fragment (BindingFactory looks its views up in the fragment's view), and
         * onViewDestroyed gets it when that view goes.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : LayoutBinding> viewBinding(fragment: Fragment, bind: (Any?) -> Any?, onViewDestroyed: Any): ReadOnlyProperty<Fragment, T> =
            fragment.viewBinding({ bind(fragment) as T }, { binding -> (onViewDestroyed as (T) -> Any?)(binding) })

        /** obtainReadFileDescriptor as a static call. */
        @JvmStatic
        fun openReadFileDescriptor(context: Context, uri: Uri): ParcelFileDescriptor? = context.obtainReadFileDescriptor(uri)

        /**
         * Returns at once when there is no input connection, or when outAttrs already carries hint
         * text. Otherwise it climbs the parent chain of textView, changes neither outAttrs nor the
         * connection, and returns nothing.
         */
        @JvmStatic
        fun findRootView(
            outAttrs: EditorInfo,
            inputConnection: InputConnection?,
            @SuppressLint("UnknownNullness") textView: TextView
        ) {
            if (inputConnection == null) {
                return
            }
            if (outAttrs.hintText != null) {
                return
            }
            // Walks up to the topmost view parent.
            var parent: ViewParent? = textView.parent
            // The loop stops at the first parent that is null or is a ViewParent but not a View,
            // and parent then holds that value.
            while (parent is View) {
                parent = parent.parent
            }
        }

        /**
         * Runs block on a connection of database: a reader when isReadOnly, inside a transaction
         * when inTransaction (Room's own suspending perform).
         */
        @JvmStatic
        suspend fun <R> withTransaction(
            database: androidx.room.RoomDatabase,
            block: (androidx.sqlite.SQLiteConnection) -> R,
            isReadOnly: Boolean,
            inTransaction: Boolean
        ): R = androidx.room.util.performSuspending(database, isReadOnly, inTransaction, block)

        /**
         * The lower bits of defaultsMask drop the caller's settings. Bit 2 discards
         * corruptionHandler, and bit 4 swaps produceMigrations for a producer of an empty list.
         * For example, mask 6 drops both and mask 0 keeps both.
         */
        @JvmStatic
        fun createDataStore(
            fileName: String,
            corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
            produceMigrations: (Context) -> List<DataMigration<Preferences>>,
            defaultsMask: Int
        ): ReadOnlyProperty<Context, DataStore<Preferences>> {
            var handler = corruptionHandler
            var migrations = produceMigrations
            // With bit 2 set, any corruptionHandler passed in is ignored, even a non-null one.
            if (defaultsMask and 2 != 0) {
                handler = null
            }
            if (defaultsMask and 4 != 0) {
                // The lambda ignores its Context and always returns an empty migration list.
                migrations = { listOf() }
            }
            // SupervisorJob keeps one failed child coroutine from cancelling the others, so the
            // DataStore's work survives a single failure. Dispatchers.Main ties that work to the
            // main dispatcher.
            val scope = CoroutineScope(Dispatchers.Main.plus(SupervisorJob()))
            // Each call builds a new delegate. DataStore does not allow two active instances on
            // the same file in one process, so the delegate should be held once for each fileName.
            return preferencesDataStore(fileName, handler, migrations, scope)
        }

        /**
         * useV2Icons only changes the result for 4:3, 4:5 and 9:16. Custom, 3:4 and 1:1 always get
         * their v2 drawable, and any other subtype falls through to ic_aspect_original. For
         * example, _4_3 with false gives ic_aspect_4_3.
         */
        @JvmStatic
        fun EditorAspectSettings.aspectIconRes(useV2Icons: Boolean): Int {
            return when (this) {
                is EditorAspectSettings.Custom -> R.drawable.ic_aspect_v2_custom
                is EditorAspectSettings.Free -> R.drawable.ic_aspects_free
                is EditorAspectSettings._16_9 -> R.drawable.ic_aspect_16_9
                is EditorAspectSettings._4_3 -> if (useV2Icons) R.drawable.ic_aspect_v2_4_3 else R.drawable.ic_aspect_4_3
                is EditorAspectSettings._3_4 -> R.drawable.ic_aspect_v2_3_4
                is EditorAspectSettings._4_5 -> if (useV2Icons) R.drawable.ic_aspect_v2_4_5 else R.drawable.ic_aspect_4_5
                is EditorAspectSettings._9_16 -> if (useV2Icons) R.drawable.ic_aspect_v2_9_16 else R.drawable.ic_aspect_9_16
                is EditorAspectSettings._1_1 -> R.drawable.ic_aspect_v2_1_1
                else -> R.drawable.ic_aspect_original
            }
        }

        /**
         * Gives the label string for each aspect subtype. Any subtype not listed gets
         * aspect_original, matching the fallback in aspectIconRes.
         */
        @JvmStatic
        fun EditorAspectSettings.aspectLabelRes(): Int {
            return when (this) {
                is EditorAspectSettings.Free -> R.string.aspect_free
                is EditorAspectSettings._16_9 -> R.string.aspect_16_9
                is EditorAspectSettings._4_3 -> R.string.aspect_4_3
                is EditorAspectSettings._3_4 -> R.string.aspect_3_4
                is EditorAspectSettings._1_1 -> R.string.aspect_1_1
                is EditorAspectSettings._4_5 -> R.string.aspect_4_5
                is EditorAspectSettings._9_16 -> R.string.aspect_9_16
                is EditorAspectSettings.Custom -> R.string.aspect_custom
                else -> R.string.aspect_original
            }
        }

        /**
         * The frame difference is masked to 32 bits, so a 32-bit frame counter that wraps still
         * counts forward. For example, currentFrame 16 and baseFrame 0xFFFFFFF0 give a delta of
         * 32. The delta is scaled by 1,000,000 / sampleRate, so 48000 frames at 48000 Hz add
         * 1,000,000 µs to baseUs.
         */
        @JvmStatic
        fun elapsedMicros(baseUs: Long, currentFrame: Long, baseFrame: Long, sampleRate: Int): Long {
            return baseUs + com.google.android.exoplayer2.util.Util.scaleLargeTimestamp((currentFrame - baseFrame) and 0xFFFFFFFFL, 1000000L, sampleRate.toLong())
        }

        /**
         * Always gives two lowercase digits. The shift takes the high nibble, and masking with 15
         * keeps each index in 0..15 even for negative bytes. For example, 0x0A gives "0a" and -1
         * gives "ff".
         */
        @JvmStatic
        fun byteToHex(b: Byte): String {
            val hex = "0123456789abcdef"
            val value = b.toInt()
            return charArrayOf(hex[value shr 4 and 15], hex[value and 15]).concatToString()
        }

        /**
         * Gives lowercase hex without leading zeros. A negative number is shown as its
         * two's-complement bits, so -1 gives "ffffffff" and 255 gives "ff".
         */
        @JvmStatic
        fun intToHex(n: Int): String {
            // Zero is handled here because the skip loop below would consume all eight '0' digits
            // and leave an empty string.
            if (n == 0) {
                return "0"
            }
            val hex = "0123456789abcdef"
            val chars = CharArray(8)
            chars[0] = hex[n shr 28 and 15]
            chars[1] = hex[n shr 24 and 15]
            chars[2] = hex[n shr 20 and 15]
            chars[3] = hex[n shr 16 and 15]
            chars[4] = hex[n shr 12 and 15]
            chars[5] = hex[n shr  8 and 15]
            chars[6] = hex[n shr  4 and 15]
            chars[7] = hex[n shr  0 and 15]
            // skip leading '0' digits
            var offset = 0
            while (offset < 8 && chars[offset] == '0') {
                offset++
            }
            // concatToString(offset) keeps the characters from the first nonzero digit to the end
            // of the array.
            return chars.concatToString(offset)
        }

        /** Uses the larger text size for short input. */
        @JvmStatic
        fun applyPollTextSize(@SuppressLint("UnknownNullness") editText: EditText, @SuppressLint("UnknownNullness") s: CharSequence?) {
            // The cutoff is at most 4 characters. "abcd" gets the max size, while "abcde" or null
            // input gets the min size.
            val newSizeDimenRes = if (s != null && s.toString().length <= 4) {
                R.dimen.interaction_poll_max_text_size
            } else {
                R.dimen.interaction_poll_min_text_size
            }
            val resources: Resources? = editText.context?.resources
            // If the context or resources are missing, the size falls back to 0 px instead of
            // throwing.
            val newTextSize = resources?.getDimensionPixelSize(newSizeDimenRes) ?: 0
            // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it
            // again.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize.toFloat())
        }

        /**
         * Compares byteCount bytes, starting at each array's own offset, and stops at the first
         * mismatch. There is no bounds check, so an out-of-range window throws
         * ArrayIndexOutOfBoundsException. A byteCount of 0 or less returns true.
         */
        @JvmStatic
        fun arrayRangeEquals(first: ByteArray, second: ByteArray, firstOffset: Int, secondOffset: Int, byteCount: Int): Boolean {
            for (i in 0 until byteCount) {
                if (first[i + firstOffset] != second[i + secondOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun SerializableTimedEffect.toJson(): JSONObject {
            val map: Map<String, Any?> = mapOf(
                "class_name" to drawableClassName, // Required
                "start_time" to startOnTimelineMs, // Required
                "duration" to effectDurationMs, // Required
                "type" to type, // Required
                "additional_info" to additionalInfo, // Required
                "timelineIndex" to timelineIndex,
                "name" to name,
                "uri" to uri,
                "uuid" to uuid.uuid.toString(), // Required
                "video_uuid" to videoUuid?.toString(), // Optional
            )

            // The keys must stay the same as those read by parseTimedEffects. The uuid is written
            // in its string form, which is the form UUID.fromString reads back.
            return JSONObject(map)
        }

        @JvmStatic
        fun JSONArray.parseTimedEffects(): ArrayList<SerializableTimedEffect> {
            // The capacity is set to the array length, but the result can be shorter because
            // elements that fail to parse are skipped.
            val timedEffects = ArrayList<SerializableTimedEffect>(this.length())
            for (i in 0 until this.length()) {
                // Each element is parsed on its own inside runCatching. A missing required key, a
                // value of the wrong type or a malformed UUID string drops only that element,
                // without any log. The other elements are kept in their original order.
                runCatching {
                    val effect: JSONObject = this.getJSONObject(i)
                    // The fields read with getString, getLong and getInt must be present.
                    // timelineIndex defaults to 0, and name and uri default to "".
                    SerializableTimedEffect(
                        drawableClassName = effect.getString("class_name"),
                        startOnTimelineMs = effect.getLong("start_time"),
                        effectDurationMs = effect.getLong("duration"),
                        type = effect.getInt("type"),
                        additionalInfo = effect.getString("additional_info"),
                        timelineIndex = effect.optInt("timelineIndex", 0),
                        name = effect.optString("name", ""),
                        uri = effect.optString("uri", ""),
                        uuid = effect.optString("uuid").let { ParcelUuid(UUID.fromString(it)) },
                        videoUuid = AppHelpers.getStringOrNull("video_uuid", effect)?.let { uuidString ->
                            ParcelUuid(UUID.fromString(uuidString))
                        }
                    )
                }.onSuccess {
                    timedEffects.add(it)
                }
            }
            return timedEffects
        }

        /**
         * os_version comes from the running device. sdk_version is a fixed literal and must be
         * changed by hand.
         */
        @JvmStatic
        fun getVersionInfo(): Map<String, String> {
            return mapOf(
                "os_version" to Build.VERSION.RELEASE,
                "sdk_version" to "1.54.0"
            )
        }

        /**
         * Throws NullPointerException with the given message when reference is null. It returns
         * nothing and does not smart-cast reference for the caller.
         */
        @JvmStatic
        fun checkNotNull(reference: Any?, @SuppressLint("UnknownNullness") message: String) {
            if (reference == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkRange(arraySize: Long, startIndex: Long, byteCount: Long) {
            // The infix or binds tighter than <, so (startIndex or byteCount) < 0 checks both sign
            // bits in one test. Checking arraySize - startIndex instead of startIndex + byteCount
            // avoids overflow. For example, size 10, offset 8 and byteCount 3 give 2 < 3, which
            // throws "size=10 offset=8 byteCount=3".
            if (startIndex or byteCount < 0 || startIndex > arraySize || arraySize - startIndex < byteCount) {
                throw ArrayIndexOutOfBoundsException(
                    StringBuilder("size=").append(arraySize).append(" offset=")
                        .append(startIndex).append(" byteCount=").append(byteCount).toString()
                )
            }
        }

        @JvmStatic
        fun concatLongArrays(vararg arrays: LongArray): LongArray {
            // The lengths are summed as a Long, so a total above Int.MAX_VALUE is caught by
            // checkArgument with IllegalArgumentException instead of wrapping to a wrong size.
            val totalLength = arrays.fold(0L) { acc, array -> acc + array.size }
            val resultLength = totalLength.toInt()
            Preconditions.checkArgument(
                totalLength == resultLength.toLong(),
                "the total number of elements (%s) in the arrays must fit in an int",
                totalLength
            )
            val result = LongArray(resultLength)
            var pos = 0
            // The arrays are copied in argument order, each one placed right after the one before
            // it. With no arguments the result is an empty array.
            for (array in arrays) {
                System.arraycopy(array, 0, result, pos, array.size)
                pos += array.size
            }
            return result
        }

        /**
         * Returns x, y and z as doubles, in that order.
         */
        @JvmStatic
        fun coordinatesToList(coordinate: MicrophoneInfo.Coordinate3F): ArrayList<Double> {
            return arrayListOf<Double>(
                coordinate.x.toDouble(),
                coordinate.y.toDouble(),
                coordinate.z.toDouble()
            )
        }

        /**
         * Registers wk.a_2 as the only provided interface, with no dependencies and no published
         * events. HashSet(...) passes copies of the sets, so later changes to the locals don't
         * reach the result.
         */
        @JvmStatic
        fun createComponent(name: String, version: String): dk.c_2 {
            val libraryVersion = wk.a_2(name, version)
            val providedInterfaces = HashSet<dk.s_2<*>>()
            val dependencies = HashSet<dk.k_2>()
            val publishedEvents = HashSet<Class<*>>()
            providedInterfaces.add(dk.s_2.a(wk.a_2::class.java))
            val factory = dk.a_2(libraryVersion)
            return dk.c_2(
                null,
                HashSet(providedInterfaces),
                HashSet(dependencies),
                0,
                1,
                factory,
                publishedEvents
            )
        }

        /**
         * Builds the same shape as createComponent, but passes m0(20, name, extractor) as the
         * factory and adds a Context dependency.
         */
        @JvmStatic
        fun createProviderComponent(name: String, extractor: gm.FeatureChecker): dk.c_2? {
            val factories: Array<Class<*>> = emptyArray()
            val providedInterfaces = HashSet<dk.s_2<*>>()
            val dependencies = HashSet<dk.k_2>()
            val publishedEvents = HashSet<Class<*>>()
            providedInterfaces.add(dk.s_2.a(wk.a_2::class.java))
            for (factory in factories) {
                checkNotNull(factory, "Null interface")
                providedInterfaces.add(dk.s_2.a(factory))
            }
            val dependency = dk.k_2.a(Context::class.java)
            // The Context dependency is added only when Context is not also a provided interface.
            // Otherwise the component is refused with IllegalArgumentException.
            if (!providedInterfaces.contains(dependency.a)) {
                dependencies.add(dependency)
                return dk.c_2(
                    null,
                    HashSet(providedInterfaces),
                    HashSet(dependencies),
                    0,
                    1,
                    m0(20, name, extractor),
                    publishedEvents
                )
            } else {
                throw IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.")
                return null
            }
        }

        /**
         * When the attribute holds a resource reference, it resolves through AppCompatResources
         * with the context's theme. An inline color (resource id 0), or a null from AppCompat,
         * falls back to the TypedArray's own ColorStateList.
         */
        @JvmStatic
        fun getColorStateListCompat(context: Context, typedArray: TypedArray, index: Int): ColorStateList? {
            if (typedArray.hasValue(index)) {
                val resourceId = typedArray.getResourceId(index, 0)
                if (resourceId == 0) return typedArray.getColorStateList(index)
                androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId)?.let { return it }
            }
            return typedArray.getColorStateList(index)
        }

        /**
         * When the value is a theme attribute reference, it resolves through the context theme.
         * Otherwise the dimension is read straight from the TypedArray. defaultValue is used in
         * either path when nothing resolves.
         */
        @JvmStatic
        fun getDimensionFromAttr(index: Int, defaultValue: Int, context: Context, typedArray: TypedArray): Int {
            val value = TypedValue()
            if (typedArray.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                val attr = intArrayOf(value.data)
                val styled = context.theme.obtainStyledAttributes(attr)
                val dimension = styled.getDimensionPixelSize(0, defaultValue)
                // The styled attributes are recycled before returning, so they must not be read
                // after this line.
                styled.recycle()
                return dimension
            }
            return typedArray.getDimensionPixelSize(index, defaultValue)
        }

        /**
         * Gives structural equality. Arrays are compared by content, and nested Arrays, Lists and
         * Maps recurse. Floats and doubles treat -0.0 as equal to 0.0 and NaN as equal to NaN.
         * Different container kinds, such as an IntArray against a LongArray or a List against an
         * Array, fall to == and are unequal unless they are the same object.
         */
        @JvmStatic
        fun deepEquals(o1: Any?, o2: Any?): Boolean {
            if (o1 === o2) return true
            if (o1 == null || o2 == null) return false
            return when {
                o1 is ByteArray && o2 is ByteArray -> o1.contentEquals(o2)
                o1 is IntArray && o2 is IntArray -> o1.contentEquals(o2)
                o1 is LongArray && o2 is LongArray -> o1.contentEquals(o2)
                o1 is DoubleArray && o2 is DoubleArray -> o1.size == o2.size && o1.indices.all { doubleEquals(o1[it], o2[it]) }
                o1 is FloatArray && o2 is FloatArray -> o1.size == o2.size && o1.indices.all { floatEquals(o1[it], o2[it]) }
                o1 is Array<*> && o2 is Array<*> -> o1.size == o2.size && o1.indices.all { deepEquals(o1[it], o2[it]) }
                o1 is List<*> && o2 is List<*> -> o1.size == o2.size && o1.zip(o2).all { (x, y) -> deepEquals(x, y) }
                // Maps are equal when they have the same size and each key of o1 finds a
                // deep-equal key in o2 with a deep-equal value. Each lookup scans o2's entries, so
                // the cost grows with the square of the size.
                o1 is Map<*, *> && o2 is Map<*, *> -> o1.size == o2.size && o1.all { (k, v) ->
                    o2.entries.find { deepEquals(k, it.key) }?.let { deepEquals(v, it.value) } ?: false
                }
                o1 is Double && o2 is Double -> doubleEquals(o1, o2)
                o1 is Float && o2 is Float -> floatEquals(o1, o2)
                else -> o1 == o2
            }
        }

        /**
         * Mirrors deepEquals case for case but recurses only through the Fallback helpers. Every
         * helper it calls has the same body as its counterpart, so both functions give the same
         * answer.
         */
        @JvmStatic
        fun deepEqualsFallback(o1: Any?, o2: Any?): Boolean {
            if (o1 === o2) return true
            if (o1 == null || o2 == null) return false
            return when {
                o1 is ByteArray && o2 is ByteArray -> o1.contentEquals(o2)
                o1 is IntArray && o2 is IntArray -> o1.contentEquals(o2)
                o1 is LongArray && o2 is LongArray -> o1.contentEquals(o2)
                o1 is DoubleArray && o2 is DoubleArray -> o1.size == o2.size && o1.indices.all { doubleEqualsFallback(o1[it], o2[it]) }
                o1 is FloatArray && o2 is FloatArray -> o1.size == o2.size && o1.indices.all { floatEqualsFallback(o1[it], o2[it]) }
                o1 is Array<*> && o2 is Array<*> -> o1.size == o2.size && o1.indices.all { deepEqualsFallback(o1[it], o2[it]) }
                o1 is List<*> && o2 is List<*> -> o1.size == o2.size && o1.zip(o2).all { (x, y) -> deepEqualsFallback(x, y) }
                o1 is Map<*, *> && o2 is Map<*, *> -> o1.size == o2.size && o1.all { (k, v) ->
                    o2.entries.find { deepEqualsFallback(k, it.key) }?.let { deepEqualsFallback(v, it.value) } ?: false
                }
                o1 is Double && o2 is Double -> doubleEqualsFallback(o1, o2)
                o1 is Float && o2 is Float -> floatEqualsFallback(o1, o2)
                else -> o1 == o2
            }
        }

        /**
         * Hashes by the same rules as deepEquals, so equal inputs hash alike. Arrays and Lists
         * fold from 1 with multiplier 31, so [1, 2] gives 31 * (31 + 1) + 2 = 994. A Map sums its
         * entry hashes, so entry order does not change the result.
         */
        @JvmStatic
        fun deepHashCode(o: Any?): Int {
            if (o == null) return 0
            return when (o) {
                is ByteArray -> o.contentHashCode()
                is IntArray -> o.contentHashCode()
                is LongArray -> o.contentHashCode()
                is DoubleArray -> o.fold(1) { acc, double ->
                    val bits = (if (double == 0.0) 0.0 else double).toBits()
                    31 * acc + (bits xor (bits ushr 32)).toInt()
                }
                is FloatArray -> o.fold(1) { acc, float -> 31 * acc + (if (float == 0.0f) 0.0f else float).toBits() }
                is Array<*> -> o.fold(1) { acc, i -> 31 * acc + deepHashCode(i) }
                is List<*> -> o.fold(1) { acc, i -> 31 * acc + deepHashCode(i) }
                is Map<*, *> -> o.entries.fold(0) { acc, (k, v) -> acc + (deepHashCode(v) xor (deepHashCode(k) * 31)) }
                is Double -> {
                    // toBits gives one canonical NaN bit pattern, so all NaNs hash the same, just
                    // as doubleEquals treats them as equal.
                    val bits = (if (o != 0.0) o else 0.0).toBits()
                    (bits xor (bits ushr 32)).toInt()
                }
                is Float -> (if (o != 0.0f) o else 0.0f).toBits()
                else -> o.hashCode()
            }
        }

        /**
         * Mirrors deepHashCode case for case but recurses only through itself, so the two give the
         * same hash for any input.
         */
        @JvmStatic
        fun deepHashCodeFallback(o: Any?): Int {
            if (o == null) return 0
            return when (o) {
                is ByteArray -> o.contentHashCode()
                is IntArray -> o.contentHashCode()
                is LongArray -> o.contentHashCode()
                is DoubleArray -> o.fold(1) { acc, double ->
                    val bits = (if (double == 0.0) 0.0 else double).toBits()
                    31 * acc + (bits xor (bits ushr 32)).toInt()
                }
                is FloatArray -> o.fold(1) { acc, float -> 31 * acc + (if (float == 0.0f) 0.0f else float).toBits() }
                is Array<*> -> o.fold(1) { acc, i -> 31 * acc + deepHashCodeFallback(i) }
                is List<*> -> o.fold(1) { acc, i -> 31 * acc + deepHashCodeFallback(i) }
                is Map<*, *> -> o.entries.fold(0) { acc, (k, v) -> acc + (deepHashCodeFallback(v) xor (deepHashCodeFallback(k) * 31)) }
                is Double -> {
                    val bits = (if (o != 0.0) o else 0.0).toBits()
                    (bits xor (bits ushr 32)).toInt()
                }
                is Float -> (if (o != 0.0f) o else 0.0f).toBits()
                else -> o.hashCode()
            }
        }

        /**
         * The zero mapping turns -0.0 into 0.0 before comparing, so (-0.0, 0.0) is true. NaN is
         * never == NaN, so the isNaN clause is what makes two NaNs equal.
         */
        @JvmStatic
        fun doubleEquals(d1: Double, d2: Double): Boolean =
            (if (d1 == 0.0) 0.0 else d1) == (if (d2 != 0.0) d2 else 0.0) || d1.isNaN() && d2.isNaN()

        @JvmStatic
        fun doubleEqualsFallback(d1: Double, d2: Double): Boolean =
            (if (d1 == 0.0) 0.0 else d1) == (if (d2 != 0.0) d2 else 0.0) || d1.isNaN() && d2.isNaN()

        /**
         * Follows the same rules as doubleEquals, but for Float: signed zeros are equal, and NaN
         * equals NaN.
         */
        @JvmStatic
        fun floatEquals(f1: Float, f2: Float): Boolean =
            (if (f1 == 0.0f) 0.0f else f1) == (if (f2 != 0.0f) f2 else 0.0f) || f1.isNaN() && f2.isNaN()

        @JvmStatic
        fun floatEqualsFallback(f1: Float, f2: Float): Boolean =
            (if (f1 == 0.0f) 0.0f else f1) == (if (f2 != 0.0f) f2 else 0.0f) || f1.isNaN() && f2.isNaN()

        /**
         * address is only read on API 28 and later and is null below that. The int arrays are
         * boxed into lists, so the map holds no primitive arrays.
         */
        @JvmStatic
        fun audioDeviceToMap(device: AudioDeviceInfo): Map<String, Any?> {
            return mapOf(
                "id" to device.id,
                "productName" to device.productName,
                "address" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) device.address else null,
                "isSource" to device.isSource,
                "isSink" to device.isSink,
                "sampleRates" to toIntArrayList(device.sampleRates),
                "channelMasks" to toIntArrayList(device.channelMasks),
                "channelIndexMasks" to toIntArrayList(device.channelIndexMasks),
                "channelCounts" to toIntArrayList(device.channelCounts),
                "encodings" to toIntArrayList(device.encodings),
                "type" to device.type
            )
        }

        /**
         * Escapes the bytes C-style: the listed control bytes and quotes get backslash escapes,
         * and printable ASCII from 0x20 to 0x7E is kept as it is. Every other byte becomes a
         * backslash and three octal digits, so 0x01 gives \001 and 0x7F gives \177.
         */
        @JvmStatic
        fun com.google.crypto.tink.shaded.protobuf.ByteString.escapeBytes(): String {
            val builder = StringBuilder(size())
            for (i in 0 until size()) {
                val b: Int = byteAt(i).toInt()
                when (b) {
                    0x07 -> builder.append("\\a")
                    0x08 -> builder.append("\\b")
                    0x09 -> builder.append("\\t")
                    0x0A -> builder.append("\\n")
                    0x0B // vertical tab
                    -> builder.append("\\v")
                    0x0C -> builder.append("\\f")
                    0x0D -> builder.append("\\r")
                    0x22 -> builder.append("\\\"")
                    0x27 -> builder.append("\\'") // single quote
                    0x5C -> builder.append("\\\\")
                    else -> if (b >= 0x20 && b <= 0x7E) {
                        builder.append(b.toChar())
                    } else {
                        builder.append('\\')
                        // A byte has 8 bits, split 2 + 3 + 3, so the first octal digit is masked
                        // to 0..3. A negative byte such as -1 still gives \377 because each digit
                        // is masked.
                        builder.append(((b ushr 6) and 0x3).toChar() + '0'.code)
                        builder.append(((b ushr 3) and 0x7).toChar() + '0'.code)
                        builder.append(((b shr 0) and 0x7).toChar() + '0'.code)
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun getKoin(): org.koin.core.Koin? {
            val koin = org.koin.core.context.GlobalContext.getOrNull()
            // Returns the started instance. Otherwise throws IllegalStateException, as Koin's GlobalContext.get does.
            if (koin != null) {
                return koin
            }
            error("KoinApplication has not been started")
            return null
        }
    }
}

/** CoreUtils.obtainReadFileDescriptor as a top-level extension. */
fun Context.openReadFileDescriptor(uri: Uri): ParcelFileDescriptor? = CoreUtils.openReadFileDescriptor(this, uri)
