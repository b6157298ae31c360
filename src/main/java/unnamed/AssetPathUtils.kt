package unnamed

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.effects3.VideoEffect
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty1

/**
 * Small helpers shared across the app: layout inflation, string building for toString() and
 * messages, list creation sized to a source, the effect registry's entries and logging.
 */
object AssetPathUtils {

    /** Inflates layoutRes from parent's context, attaching to root only when attach is true. */
    @JvmStatic
    fun inflate(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attach)

    @JvmStatic
    fun inflateLayout(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attach: Boolean): View =
        inflate(parent, layoutRes, root, attach)

    /** The registry entry for an effect: its id paired with its class and resource identifier. */
    @JvmStatic
    fun effectId(clazz: Class<*>, resourceIdentifier: String, id: Long): Pair<Long, VideoEffect> =
        id to VideoEffect(clazz, resourceIdentifier)

    /** Joins the string forms of parts; a null part is written as "null". */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    @JvmStatic
    fun formatCause(vararg parts: Any?): String = concat(*parts)

    @JvmStatic
    fun prefixedName(prefix: String, name: String): String = prefix + name

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()

    @JvmStatic
    fun appendAndBuild(value: Any?, suffix: String, builder: StringBuilder): String =
        builder.append(value).append(suffix).toString()

    @JvmStatic
    fun appendAndFinish(builder: StringBuilder, value: Long, suffix: String): String =
        appendAndBuild(builder, value, suffix)

    @JvmStatic
    fun appendLongAndSuffix(builder: StringBuilder, value: Long, suffix: String): String =
        appendAndBuild(builder, value, suffix)

    @JvmStatic
    fun appendIntAndClose(value: Int, suffix: String, builder: StringBuilder): String =
        appendAndBuild(value, suffix, builder)

    @JvmStatic
    fun buildWithColor(color: Int, suffix: String, builder: StringBuilder): String =
        appendAndBuild(color, suffix, builder)

    /** An empty list with room for as many items as source holds (10 when its size is unknown). */
    @JvmStatic
    fun <T> newArrayList(source: Iterable<*>): ArrayList<T> =
        ArrayList(if (source is Collection<*>) source.size else 10)

    /** A list sized for source that its callers fill with items of any kind (maps, for the gallery channel). */
    @JvmStatic
    fun createSizedList(source: Iterable<*>): ArrayList<Any?> = newArrayList(source)

    /** Moves from start toward target by fraction: origin + (target - start) * fraction. */
    @JvmStatic
    fun lerp(target: Float, start: Float, fraction: Float, origin: Float): Float =
        (target - start) * fraction + origin

    /** The reflected property name of owner, as the delegated-property tables list them. */
    @JvmStatic
    fun propertyReference(owner: Class<*>, name: String, signature: String, flags: Int): KProperty1<*, *> =
        Reflection.property1(PropertyReference1Impl(owner, name, signature, flags))

    /** Logs the three parts as one error message under tag. */
    @JvmStatic
    fun logError(prefix: String, name: String?, suffix: String, tag: String?, error: Throwable?) {
        Log.e(tag, prefix + name + suffix, error)
    }

    /** Logs the three parts as one warning under tag. */
    @JvmStatic
    fun logWarning(prefix: String, name: String?, suffix: String, tag: String?, error: Throwable?) {
        Log.w(tag, prefix + name + suffix, error)
    }
}
