package app.editor.ui

import android.os.Bundle
import app.parcel.base.VideoRangeList
import effects2.Effects

/**
 * The export call that the editor and the AI clipping screen make (ExportHelper.startExport is its form with a
 * mask of defaulted parameters): exportFlag defaults to true (mask bit 0x8), and a false extraFlag (its default,
 * mask bit 0x100) sends an export that isn't forced through emitExportRequest's confirmation first.
 */
fun ExportHelper.prepareExport(
    force: Boolean,
    videoRangeList: VideoRangeList,
    onComplete: Function2<*, *, *>,
    exportFlag: Boolean = true,
    bundle: Bundle?,
    musicEffects: List<*>,
    videoVolume: Float,
    effects: Effects,
    extraFlag: Boolean = false,
) {
    ExportHelper.startExport(
        this, force, videoRangeList, onComplete, exportFlag, bundle, musicEffects, videoVolume, effects, extraFlag,
        if (extraFlag) 0 else 0x100
    )
}
