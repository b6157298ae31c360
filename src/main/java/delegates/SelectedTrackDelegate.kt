package delegates

import app.gallery3.TrackData
import camera.CameraViewModel
import editor.timeline.ChangeObserver
import kotlin.properties.ReadWriteProperty

/**
 * The camera's selected music track: editor.timeline.ChangeObserver's camera kind, which starts
 * empty and checks each track that is set (a track whose duration can't be read posts the
 * damaged-file message), typed as the track CameraViewModel.selectedTrackData holds.
 */
@Suppress("UNCHECKED_CAST")
fun SelectedTrackDelegate(viewModel: CameraViewModel): ReadWriteProperty<Any?, TrackData?> =
    ChangeObserver(viewModel) as ReadWriteProperty<Any?, TrackData?>
