@file:JvmName("OutlinesShrunk")
@file:Suppress("NOTHING_TO_INLINE")
package kotlin.collections

import android.content.Context
import android.content.res.TypedArray
import android.hardware.camera2.CameraCharacteristics
import android.util.Log

/**
 * The app's own code that the shrinker outlined into one class of this package: string and hash
 * steps of generated toString()/hashCode(), a log line, a styled dimension, and the camera facing
 * enum, which the shrinker turned into an int (ordinal + 1). The members that touch Android types are inline for
 * the Kotlin callers, so that this package's class never has to reach Android's classes itself.
 */
object Outlined {

    /** prefix + value */
    @JvmStatic
    fun prefixed(value: Int, prefix: String): String = prefix + value

    /** builder + prefix + value */
    @JvmStatic
    fun appendPrefixed(value: Int, prefix: String, builder: StringBuilder): String = builder.append(prefix).append(value).toString()

    /** prefix + first + middle + second + suffix */
    @JvmStatic
    fun joinPair(prefix: String, first: Any?, second: Any?, middle: String, suffix: String): String =
        prefix + first + middle + second + suffix

    /** prefix + value + suffix */
    @JvmStatic
    fun surround(prefix: String, suffix: String, value: Any?): String = prefix + value + suffix

    /** The five parts joined. */
    @JvmStatic
    fun concat(a: String?, b: String?, c: String?, d: String?, e: String?): String = a + b + c + d + e

    /** Appends first, label, second and the next label. */
    @JvmStatic
    fun appendFlags(builder: StringBuilder, first: Boolean, label: String, second: Boolean, nextLabel: String) {
        builder.append(first).append(label).append(second).append(nextLabel)
    }

    /** (acc + hash(value)) * factor */
    @JvmStatic
    fun hashStep(acc: Int, factor: Int, value: Long): Int = (acc + value.hashCode()) * factor

    /** Logs message + value under tag (debug). */
    @JvmStatic
    inline fun logDebug(message: String, tag: String, value: Boolean) {
        Log.d(tag, message + value)
    }

    /** The styled dimension at index, the dimension resource when the style has none. */
    @JvmStatic
    inline fun styledDimension(defaultRes: Int, index: Int, context: Context, attributes: TypedArray): Int =
        attributes.getDimensionPixelSize(index, context.resources.getDimensionPixelSize(defaultRes))

    /** The camera facing (1 unknown, 2 front, 3 back) as CameraCharacteristics.LENS_FACING, -1 if unknown. */
    @JvmStatic
    fun lensFacing(facing: Int): Int = when (facing) {
        2 -> CameraCharacteristics.LENS_FACING_FRONT
        3 -> CameraCharacteristics.LENS_FACING_BACK
        else -> -1
    }

    /** The camera facing's name. */
    @JvmStatic
    fun facingName(facing: Int): String = when (facing) {
        2 -> "FRONT"
        3 -> "BACK"
        else -> "UNKNOWN"
    }
}
