package app.editor5

import androidx.lifecycle.ViewModelStoreOwner
import app.datastore.ActiveFileRegistry
import app.gallery.GalleryFragment
import app.versions.LongTriplet
import java.io.File
import java.math.BigInteger

/**
 * kind picks the body, and captured must already be the type that branch casts to, or the cast
 * throws ClassCastException.
 */
class InitializerLambda(
    val captured: Any?, val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> captured as PhotoEditorFragment
            1 -> (captured as InitializerLambda).invoke() as ViewModelStoreOwner
            2 -> {
                val lock = ActiveFileRegistry.lock
                val file = captured as File
                // The removal runs under the registry's shared lock so it is serialized with other
                // holders of that lock.
                synchronized(lock) {
                    ActiveFileRegistry.paths.remove(file.absolutePath)
                }
                Unit
            }
            3 -> {
                val file = (captured as Function0<*>).invoke() as File
                // check throws IllegalStateException for any other extension.
                check(file.extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                }
                file.absoluteFile
            }
            4 -> captured as GalleryFragment
            5 -> (captured as InitializerLambda).invoke() as ViewModelStoreOwner
            else -> {
                // Packs the three components into one number, highest first
                val triplet = captured as LongTriplet
                // middle and low are ORed unmasked, so they must be non-negative and below 2^32.
                // Example: high=1, middle=2, low=3 gives 2^64 + 2·2^32 + 3.
                BigInteger.valueOf(triplet.high).shiftLeft(32).or(BigInteger.valueOf(triplet.middle)).shiftLeft(32)
                    .or(BigInteger.valueOf(triplet.low))
            }
        }
    }
}
