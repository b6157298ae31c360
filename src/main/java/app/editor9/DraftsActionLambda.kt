/*
 * Returns a suspending block that, once launched, has the drafts manager's GIF encoder convert
 * mp4File to a GIF at outputPath, passing repeatFrames through.
 */
package app.editor9

import android.util.Log
import app.media.CommandException
import app.media.ConversionParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import drafts.DraftsManager
import kotlinx.coroutines.CoroutineScope
import java.io.File


internal fun makeGifAction(
    mp4File: File,
    draftsManager: DraftsManager,
    outputPath: String,
    repeatFrames: Boolean,
): suspend CoroutineScope.() -> Unit = {
    mp4File.toString()
    val params = ConversionParams(mp4File)
    try {
        draftsManager.gifEncoder.exportGif(outputPath, params, repeatFrames)
    } catch (e: CommandException) {
        // A CommandException is only logged, so the block still ends normally.
        Log.e("DraftsManager", "Cannot make GIF. Check if FFmpeg lib is linked and documentation", e)
    }
}
