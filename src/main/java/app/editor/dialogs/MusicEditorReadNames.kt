package app.editor.dialogs

import android.view.View
import app.ui.binding2.TimelineEffectEditorBinding

/**
 * The timeline editor layout's parent view, under its shrunk name (MusicEditorFragment.getEmptyItems): the
 * view that the window insets pad, as ObjectEffectEditorFragment pads it on the same layout.
 */
internal val TimelineEffectEditorBinding.f: View
    get() = timelineEffectEditorParentView

/**
 * A picked track's remote address (its source URL), which the track's music effect keeps as its remote uri
 * (AddMusicEffectLambda), as EditorEffectsManager.addAudioTrackNoSoundWave keeps a track's source URL there.
 */
internal val app.gallery3.TrackData.hue: String
    get() = sourceUrl
