/*
 * A single Function0 runs one of several small initializer bodies, chosen by kind, using captured
 * as its input. Kinds 0 and 4 return captured cast to a fragment. Kinds 1 and 5 call a nested
 * InitializerLambda and cast its result to ViewModelStoreOwner. Kind 2 removes a file from
 * SingleProcessDataStore's active set, and kind 3 checks a preferences file. Other kinds pack a
 * Version into one number. The suppression lets the file reach SingleProcessDataStore's internal
 * members. A wrong captured type throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.editor5

import androidx.lifecycle.ViewModelStoreOwner
import androidx.datastore.core.SingleProcessDataStore
import app.gallery.GalleryFragment
import androidx.window.core.Version
import java.io.File
import java.math.BigInteger

class InitializerLambda(
    val captured: Any?, val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> captured as PhotoEditorFragment
            1 -> (captured as InitializerLambda).invoke() as ViewModelStoreOwner
            2 -> {
                val lock = SingleProcessDataStore.activeFilesLock
                val file = captured as File
                // The removal takes activeFilesLock, which is the lock that guards activeFiles,
                // and removes the entry keyed by the file's absolutePath.
                synchronized(lock) {
                    SingleProcessDataStore.activeFiles.remove(file.absolutePath)
                }
                Unit
            }
            3 -> {
                val file = (captured as Function0<*>).invoke() as File
                // A mismatch throws IllegalStateException; for example, "settings.pb" fails
                // because its extension is "pb".
                check(file.extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                }
                file.absoluteFile
            }
            4 -> captured as GalleryFragment
            5 -> (captured as InitializerLambda).invoke() as ViewModelStoreOwner
            else -> {
                // Packs the three components into one number, highest first
                val triplet = captured as Version
                // minor and patch are ORed unmasked, so they must be non-negative and below 2^32.
                // Example: major=1, minor=2, patch=3 gives 2^64 + 2·2^32 + 3.
                BigInteger.valueOf(triplet.major.toLong()).shiftLeft(32).or(BigInteger.valueOf(triplet.minor.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(triplet.patch.toLong()))
            }
        }
    }
}
