package app.editor7

import android.util.Log
import app.editor.ui.TimelineEffects
import app.gallery3.TrackData
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import editor.EditorViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A track picked for the editor (EditorFragment.onTrackSelected) put on the timeline at [startOnTimelineMs]: the effects
 * manager's addAudioTrackNoSoundWave, which nothing else calls, selected and [editable] unless it came with the editor's
 * arguments. A [replace] takes the selected clip's row and start, and the clip it replaces goes first; a new track goes
 * on the lowest row that no music track uses (as a voice-over's row is found). The sound wave is read afterwards, off the main
 * thread, and the placed track takes it, as the manager's restore does. [loop] is the config's loopTrack, logged with the request:
 * the manager places one pass of the track.
 */
class TrackTask(
    completion: Continuation<*>?,
    private val viewModel: EditorViewModel,
    private val startOnTimelineMs: Long,
    private val replace: Boolean,
    private val track: TrackData,
    private val loop: Boolean,
    private val editable: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = viewModel.effectsManager
        Log.d("VEV2VM", "addTrack start = $startOnTimelineMs, replace = $replace, loop = $loop, editable = $editable")
        val replaced = if (replace) manager.getCurrentSelection() else null
        val index = replaced?.timelineIndex ?: TimelineEffects.findFreeTimelineIndex(
            manager.getEffectList(true).filter { it is EditorMusicEffect && it.type == MusicEffectType.TRACK }
        )
        if (replaced != null) {
            manager.removeEffect(replaced, true, false)
        }
        val effect = manager.addAudioTrackNoSoundWave(track, index, true, startOnTimelineMs, replace, editable) ?: return
        val withWave = withContext(Dispatchers.IO) { manager.appendSoundWave(effect) }
        manager.updateEffect(withWave, select = false)
    }
}
