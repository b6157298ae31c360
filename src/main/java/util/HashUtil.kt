package util

import android.os.Parcel
import android.util.Log
import app.value.StringValue
import kotlin.jvm.internal.Reflection
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Steps of the generated hashCode() and toString() methods. Each hash step adds one field's hash to
 * the running value and multiplies by the factor (31), so a chain of steps gives
 * ((a * 31 + b) * 31 + c) * 31 ...; the string steps append a label and a value to a builder.
 * Also the steps of the Koin module definitions: declaring a definition, and resolving a dependency.
 */
object HashUtil {

    /** (acc + hash(value)) * factor */
    @JvmStatic
    fun combineBoolean(acc: Int, factor: Int, value: Boolean): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun combine(acc: Int, factor: Int, value: Boolean): Int = combineBoolean(acc, factor, value)

    @JvmStatic
    fun mixBoolean(acc: Int, factor: Int, value: Boolean): Int = combineBoolean(acc, factor, value)

    @JvmStatic
    fun hashBoolean(acc: Int, factor: Int, value: Boolean): Int = combineBoolean(acc, factor, value)

    @JvmStatic
    fun finish(acc: Int, factor: Int, value: Boolean): Int = combineBoolean(acc, factor, value)

    /** (acc + hash(value)) * factor */
    @JvmStatic
    fun hashFloat(acc: Int, value: Float, factor: Int): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun combine(acc: Int, value: Float, factor: Int): Int = hashFloat(acc, value, factor)

    @JvmStatic
    fun combineFloat(acc: Int, value: Float, factor: Int): Int = hashFloat(acc, value, factor)

    @JvmStatic
    fun mixFloat(acc: Int, value: Float, factor: Int): Int = hashFloat(acc, value, factor)

    /** (acc + hash(value)) * factor, the value first */
    @JvmStatic
    fun combineInt(value: Int, acc: Int, factor: Int): Int = (acc + value.hashCode()) * factor

    @JvmStatic
    fun combineHash(value: Int, acc: Int, factor: Int): Int = combineInt(value, acc, factor)

    @JvmStatic
    fun mixInt(value: Int, acc: Int, factor: Int): Int = combineInt(value, acc, factor)

    @JvmStatic
    fun hashInt(value: Int, acc: Int, factor: Int): Int = combineInt(value, acc, factor)

    @JvmStatic
    fun hashPair(value: Int, acc: Int, factor: Int): Int = combineInt(value, acc, factor)

    /** The text of a toString() whose builder was sized to capacity. */
    @JvmStatic
    fun buildString(capacity: Int, text: String): String = StringBuilder(capacity).append(text).toString()

    @JvmStatic
    fun describe(capacity: Int, text: String): String = buildString(capacity, text)

    @JvmStatic
    fun sizedString(capacity: Int, text: String): String = buildString(capacity, text)

    @JvmStatic
    fun adapterName(capacity: Int, text: String): String = buildString(capacity, text)

    /** Joins the string forms of parts. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    /** The preview key: label followed by the app's version code. */
    @JvmStatic
    fun hashKey(versionCode: Long, label: String): String = label + versionCode

    /** A builder holding prefix, value and label, for the caller to go on appending. */
    @JvmStatic
    fun builderWith(value: Long, prefix: String, label: String): StringBuilder =
        StringBuilder(prefix).append(value).append(label)

    @JvmStatic
    fun buildWithValue(value: Long, prefix: String, label: String): StringBuilder = builderWith(value, prefix, label)

    @JvmStatic
    fun longBuilder(value: Long, prefix: String, label: String): StringBuilder = builderWith(value, prefix, label)

    @JvmStatic
    fun startIndexMessage(index: Int, prefix: String, label: String): StringBuilder =
        StringBuilder(prefix).append(index).append(label)

    /** A builder holding prefix, first, secondLabel, second and nextLabel, in that order. */
    @JvmStatic
    fun twoIntBuilder(prefix: String, first: Int, second: Int, secondLabel: String, nextLabel: String): StringBuilder =
        StringBuilder(prefix).append(first).append(secondLabel).append(second).append(nextLabel)

    @JvmStatic
    fun twoIntPrefix(prefix: String, first: Int, second: Int, secondLabel: String, nextLabel: String): StringBuilder =
        twoIntBuilder(prefix, first, second, secondLabel, nextLabel)

    @JvmStatic
    fun startTwoInts(prefix: String, first: Int, second: Int, secondLabel: String, nextLabel: String): StringBuilder =
        twoIntBuilder(prefix, first, second, secondLabel, nextLabel)

    @JvmStatic
    fun appendLong(builder: StringBuilder, label: String, value: Long, nextLabel: String): StringBuilder =
        builder.append(label).append(value).append(nextLabel)

    @JvmStatic
    fun appendInts(builder: StringBuilder, first: Int, secondLabel: String, second: Int, nextLabel: String): StringBuilder =
        builder.append(first).append(secondLabel).append(second).append(nextLabel)

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, label: String, value: Any?, suffix: String): String =
        builder.append(label).append(value).append(suffix).toString()

    /** Writes the size of items to dest and returns an iterator over them, to write each in turn. */
    @JvmStatic
    fun <T> parcelIterator(items: Collection<T>, dest: Parcel): Iterator<T> {
        dest.writeInt(items.size)
        return items.iterator()
    }

    /** Logs message followed by id under tag. */
    @JvmStatic
    fun logWithId(id: Any?, message: String, tag: String) {
        Log.d(tag, message + id)
    }

    @JvmStatic
    fun logMessage(id: Any?, message: String, tag: String) = logWithId(id, message, tag)

    /**
     * Declares definition in module (a singleton or a factory, as its kind says) and gives the
     * qualifier named nextName, which the module's next definition is bound under.
     */
    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun registerSingle(definition: BeanDefinition<*>, module: Module, nextName: String): StringValue {
        val factory = if (definition.kind == Kind.Factory) FactoryInstanceFactory(definition) else SingleInstanceFactory(definition)
        module.indexPrimaryType(factory)
        return StringValue(nextName)
    }

    @JvmStatic
    fun registerSingleDefault(definition: BeanDefinition<*>, module: Module, nextName: String): StringValue =
        registerSingle(definition, module, nextName)

    @JvmStatic
    fun registerAndQualify(definition: BeanDefinition<*>, module: Module, nextName: String): StringValue =
        registerSingle(definition, module, nextName)

    @JvmStatic
    fun registerNamed(definition: BeanDefinition<*>, module: Module, nextName: String): StringValue =
        registerSingle(definition, module, nextName)

    /**
     * The dependency of type clazz for a definition run with params: one passed in params when
     * there is one, else the scope's.
     */
    @JvmStatic
    fun resolve(
        scope: Scope,
        params: ParametersHolder,
        clazz: Class<*>,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?
    ): Any? {
        val kClass = Reflection.getOrCreateKotlinClass(clazz)
        return params.getOrNull<Any>(kClass) ?: scope.get<Any>(kClass, qualifier, parameters)
    }

    @JvmStatic
    fun checkedGet(
        scope: Scope,
        params: ParametersHolder,
        clazz: Class<*>,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?
    ): Any? = resolve(scope, params, clazz, qualifier, parameters)
}
