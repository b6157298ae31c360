package actions

import app.editor9.Category2
import com.circliva.circliva.R
import kotlinx.parcelize.Parcelize

// The music editor's action buttons for the selected track, beside app.music's add actions (AddTrack,
// AddVoiceRecording, AddEffect): MusicEditorCallback 1 tells them apart by these names. The buttons
// themselves are app.music's track actions (app.music.MusicEditorAction: SecondaryMusicAction,
// OptionalMusicAction, CommonMusicAction), which FragmentBindingHandler offers for the selected track's
// type (ActionAdapter.setSelectedActions matches them by class); each is the kind below.

/** Opens the track dialog (EditTrackDialog) for the selected track: app.music.SecondaryMusicAction. */
interface EditTrackAction

/** Opens the equalizer dialog (EqualizerEffectsDialog) for the selected track: app.music.OptionalMusicAction. */
interface EditEqualizerAction

/** Removes the selected track from the timeline: app.music.CommonMusicAction. */
interface DeleteEffectAction

/**
 * Opens the video's volume panel (the editor state EDIT_VIDEO_VOLUME), whatever is selected: a theme icon
 * attribute, a label and a category, as the other editors' buttons (app.config.ObjectEditorActions); category 3
 * is always enabled.
 */
@Parcelize
class EditVolumeAction : Category2(R.attr.music_editor_icon_volume, R.string.edit_volume, 3)
