package app.handlers

import android.net.Uri
import app.gallery3.SessionDirs
import app.parcel.base.VideoRecordRange
import java.io.File

/** A clip's source file under the name that the import observer prunes the import folder by (range.uri.path). */
internal val VideoRecordRange.uri: Uri get() = sourceUri

/**
 * The folder that the trimmer's imported clips are written to, which the import observer prunes against the clips
 * the trimmer still holds: slideshow/, the folder that the trimmer's own clearSession empties as its session files.
 */
internal val SessionDirs.importDir: File get() = slideshow
