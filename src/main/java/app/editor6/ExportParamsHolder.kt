package app.editor6

import app.editor4.MediaHolder
import app.export.ExportTaskParams

/** The export request's holder under the name the first editor stores it by (EditorV1ViewModel.prepareExport). */
var MediaHolder.params: ExportTaskParams?
    get() = media
    set(value) {
        media = value
    }
