package creation

import app.audio2.MediaItem
import app.gallery3.TrackData
import app.handlers.TrackAddingJob
import app.handlers.VideoCreationViewModel
import kotlinx.coroutines.CoroutineScope
import mapping.RecordMapper

/**
 * The save that the camera launches as it opens the editor on its records (CameraFragment): the job that writes the
 * camera's music track over the records into the session (app.handlers.TrackAddingJob, [kind] 0 the camera track,
 * the other kind the trimmed one), the records as the video ranges the session holds. [completion] is the
 * coroutine's, null when the job is created to be launched.
 */
@Suppress("UNUSED_PARAMETER")
fun RecordsSaveJob(
    completion: Any?,
    viewModel: VideoCreationViewModel,
    records: List<MediaItem>,
    track: TrackData?,
    kind: Int,
): suspend CoroutineScope.() -> Unit = TrackAddingJob(viewModel, records.map { RecordMapper.toMediaItem(it) }, track, kind)
