package app.di.wiring

import android.net.Uri
import app.bitmap.BitmapHolder

/** The export settings for variant exports: every variant of [exportConfig] goes to [exportDir]. */
class AudioOutputSink(exportDir: Uri, watermarkProvider: BitmapHolder, exportConfig: ExportConfig) :
    ExportFileNamer(exportDir, watermarkProvider, exportConfig, 0)
