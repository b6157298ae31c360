package app.gallery2

import android.net.Uri
import android.os.Build
import android.provider.MediaStore

/**
 * MediaStore facts that depend on the Android version.
 */
object StorageCompat {
    /** Scoped storage (Android 10 and later): files are addressed by relative path, not by file path. */
    val isScopedStorage: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** The MediaStore table of every file on external storage. */
    fun externalUri(): Uri = MediaStore.Files.getContentUri("external")
}
