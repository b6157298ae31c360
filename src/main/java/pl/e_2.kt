package pl

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader

/** Moshi's internal Util under its shrunk name: the errors of the generated JSON adapters. */
object e_2 {

    /** missingProperty */
    @JvmStatic
    fun e(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        com.squareup.moshi.internal.Util.missingProperty(propertyName, jsonName, reader)

    /** unexpectedNull */
    @JvmStatic
    fun j(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        com.squareup.moshi.internal.Util.unexpectedNull(propertyName, jsonName, reader)
}

/** Moshi's internal Util, for the adapters that name it so. */
object Util {

    @JvmStatic
    fun missingProperty(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        com.squareup.moshi.internal.Util.missingProperty(propertyName, jsonName, reader)

    @JvmStatic
    fun unexpectedNull(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        com.squareup.moshi.internal.Util.unexpectedNull(propertyName, jsonName, reader)
}
