package app.editor7

import android.net.Uri
import app.decoder.EditorUtils
import app.util3.AppUtils
import captions.CaptionsStyle

// Names under which editor7's sheets and actions read members that exist under other names.

/** The brush line style's uri by index, which the draw sheet's line styles use (AppUtils.lineUri). */
fun EditorUtils.Companion.brushUri(index: Int): Uri = AppUtils.lineUri(index)

/** The captions sheet's style as its controls show it now. */
val CaptionsBottomSheet.currentCaptionStyle: CaptionsStyle
    get() = getCurrentCaptionStyle()
