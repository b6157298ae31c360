package app.di.wiring

import android.net.Uri
import app.audio2.MediaFileNameHelper
import app.bitmap.BitmapHolder

/**
 * What the export job needs to place and mark its videos: the export directory, the watermark and
 * the naming [config]. [type] 0 ([AudioOutputSink]) exports each variant of an [ExportConfig];
 * any other type exports one video named "export_" plus the date in the helper's format.
 */
open class ExportFileNamer(
    val exportDirName: Uri,
    val watermarkProvider: BitmapHolder,
    val config: Any,
    val type: Int,
) {
    constructor(exportDir: Uri, fileNameHelper: MediaFileNameHelper, watermarkProvider: BitmapHolder) :
        this(exportDir, watermarkProvider, fileNameHelper, 1)
}
