package app.prirenix

import android.net.Uri
import app.editor.dialogs.MusicEditorViewModel
import com.fenriro.sdk.core.effects.EqualizerFilter
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import java.io.File

/**
 * The last step of preparing a music track (MusicEffectTask.prepareEditorEffect, on the main thread): the track
 * plays from the prepared file (the filtered copy, or the source when no filter was applied or the filter failed)
 * with the given equalizer preset, and replaces the track in the editor's repository, as the view model's
 * applyVoiceEffect does for a picked preset.
 */
fun MusicEditorViewModel.prepareTracks(effect: EditorMusicEffect, playFile: File, equalizerEffect: EqualizerFilter?) =
    effectsRepository.addMusicEffect(effect.copy(equalizerEffect = equalizerEffect, playUri = Uri.fromFile(playFile)))
