package bundlecompat

import android.os.Bundle
import androidx.core.os.BundleCompat

/** The typed parcelable lookup of a Bundle (Android 13 and later), which androidx's BundleCompat makes. */
object BundleParcelableHelper {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getParcelable(bundle: Bundle, key: String, clazz: Class<*>): Any? =
        BundleCompat.getParcelable(bundle, key, clazz as Class<Any>)
}
