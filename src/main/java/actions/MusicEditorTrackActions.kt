package actions

import app.editor9.Category2
import com.circliva.circliva.R
import kotlinx.parcelize.Parcelize

// The music editor's action buttons for the selected track, beside app.music's add actions (AddTrack,
// AddVoiceRecording, AddEffect): a theme icon attribute, a label and a category, as the other editors'
// buttons (app.config.ObjectEditorActions). Category 2 acts on the selected track and is enabled when the
// selection offers it (ActionAdapter.setSelectedActions); category 3 is always enabled. MusicEditorCallback 1
// tells them apart by class.

/** Opens the track dialog (EditTrackDialog) for the selected track. */
@Parcelize
class EditTrackAction : Category2(R.attr.music_editor_icon_edit, R.string.action_edit, 2)

/** Opens the equalizer dialog (EqualizerEffectsDialog) for the selected track. */
@Parcelize
class EditEqualizerAction : Category2(R.attr.music_editor_icon_equalizer, R.string.edit_equalizer, 2)

/** Removes the selected track from the timeline. */
@Parcelize
class DeleteEffectAction : Category2(R.attr.music_editor_icon_delete, R.string.action_delete, 2)

/** Opens the video's volume panel (the editor state EDIT_VIDEO_VOLUME), whatever is selected. */
@Parcelize
class EditVolumeAction : Category2(R.attr.music_editor_icon_volume, R.string.edit_volume, 3)
