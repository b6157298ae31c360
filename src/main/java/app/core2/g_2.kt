package app.core2

import com.squareup.moshi.JsonReader

/** JsonReader.Options under its shrunk name: H(names) is Options.of(names). */
class g_2(val options: JsonReader.Options) {

    companion object {
        @JvmStatic
        fun H(vararg names: String): g_2 = g_2(JsonReader.Options.of(*names))
    }
}
