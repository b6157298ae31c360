package app.editor

import alvezo.PrireNixRecommendedSoundHelper
import app.editor9.EditorEffectsRepository
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import app.video.FrameRanges
import kotlinx.coroutines.CoroutineScope

// The names that OverlayActionHandler calls the first editor's helpers by.

/** A tapped recommended track's load (action 0): the recommended sounds' load. */
fun PrireNixRecommendedSoundHelper.loadTrack(scope: CoroutineScope, trackId: String, trackUrl: String) =
    load(scope, trackId, trackUrl)

/** A saved recommended sound joins the music effects (action 21), each as addMusicEffect adds one. */
fun EditorEffectsRepository.addMusicEffects(effects: List<EditorMusicEffect>) = effects.forEach(::addMusicEffect)

/** The clips' whole duration in ms, which the audio browser gets as the video's (action 24). */
val FrameRanges.totalDurationMs: Long
    get() = totalDuration.toLong()

/**
 * Whether the export offers the save-draft choice (action 10): the editor arguments' saveDrafts, which the fragment
 * reads through its action kind 2 (its trimmerState).
 */
val app.editor6.VideoEditorFragment.showSaveOptions: Boolean
    get() = app.editor6.EditorAction(this, 2).invoke() as Boolean
