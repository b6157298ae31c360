package app.music

import actions.DeleteEffectAction
import actions.EditEqualizerAction
import actions.EditTrackAction
import app.editor9.Category2
import com.circliva.circliva.R
import kotlinx.parcelize.Parcelize

// The music editor's actions on the selected track (FragmentBindingHandler's last kind offers them by the
// track's type: two for a track, three for a voice recording), as the blur tools are the blur editor's
// (app.blur3.BlurToolItem): a theme icon attribute, a label and category 2, enabled when the selection offers
// them. MusicEditorCallback 1 tells them apart by the kinds they are (actions.EditTrackAction and the others).

/** The base of the music editor's actions on the selected track. */
abstract class MusicEditorAction(icon: Int, label: Int, category: Int) : Category2(icon, label, category)

/** Removes the selected track or recording from the timeline: offered for every type. */
@Parcelize
class CommonMusicAction : MusicEditorAction(R.attr.music_editor_icon_delete, R.string.action_delete, 2), DeleteEffectAction

/** Opens the track dialog (trim, fades, volume): offered for every type. */
@Parcelize
class SecondaryMusicAction : MusicEditorAction(R.attr.music_editor_icon_edit, R.string.action_edit, 2), EditTrackAction

/** Opens the equalizer (the voice effects) dialog: offered for a voice recording only. */
@Parcelize
class OptionalMusicAction : MusicEditorAction(R.attr.music_editor_icon_equalizer, R.string.edit_equalizer, 2), EditEqualizerAction
