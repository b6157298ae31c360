package alvezo

import app.torridex.SessionEditor
import com.fenriro.sdk.ve.data.EditorAspectSettings
import kotlinx.coroutines.CoroutineScope

/** Mutes the editor, restores the original aspect ratio and hands it the given list. */
class ApplyOriginalAspectLambda(
    private val manager: PrireNixManager,
    private val trackList: List<*>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The cast throws if the editor is not a SessionEditor. Sound is muted before the aspect ratio
     * and playlist change.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val editor = manager.sessionHolder.editor as SessionEditor
        editor.setVolume(0.0f)
        editor.setAspectSettings(EditorAspectSettings.Original(manager.aspectRatio))
        editor.setPlaylist(trackList)
    }
}
