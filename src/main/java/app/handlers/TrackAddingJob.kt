/*
 * Suspending job that writes a camera track into the session of a VideoCreationViewModel, with
 * job_creator choosing how. Branch 0 hands the track, the clips and the SessionEditor to a
 * CameraTrackBuilder. Any other value first turns the clips into camera-only timeline ranges, then
 * turns those ranges into music effects laid end to end, and serializes that list. Both branches
 * write through the session file repository's invokeSynchronized with a SerializeTask, and both
 * require the session manager's entry point storage to be a SessionEditor.
 */
package app.handlers

import android.util.Log
import cameratrack.CameraTrackBuilder
import app.effects7.VideoSourceType
import app.timeline2.ClipInfo
import kotlinx.coroutines.CoroutineScope
import camera.SwitchedThunk0
import app.torridex.SessionEditor
import app.torridex.SessionFileRepository as SessionSerializer
import drafts.AudioEffectInfo
import drafts.TrackEffectInfo
import tasks.SerializeTask
import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange

class TrackAddingJob(val viewModel: VideoCreationViewModel,
                     val clips: List<VideoRecordRange?>,
                     val track_data: TrackData?,
                     val job_creator: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (job_creator) {
            0 -> {
                val session_manager = viewModel.sessionManager
                val dir_data = track_data
                Log.d("SessionManager", "Add camera track = $dir_data")
                // A null track skips the write entirely, after logging.
                if (dir_data != null) {
                    // The cast throws ClassCastException unless the entry point storage is a
                    // SessionEditor.
                    val session_editor = session_manager.entryPointStorage as SessionEditor
                    val file_repo_wrapper =
                        session_editor.sessionFileRepository
                    val file = session_editor.getSessionFile()
                    val builder = CameraTrackBuilder(session_editor, dir_data, clips, 9)
                    SessionSerializer.logThreadInfo("serializeMusicEffects with Builder")
                    file_repo_wrapper.invokeSynchronized(
                        file,
                        SerializeTask(builder, file_repo_wrapper, file, 12)
                    )
                }
            }
            else -> {
                val session_editor = viewModel.sessionManager.entryPointStorage as SessionEditor
                val dir_data = clips
                // Running position on the edited timeline: the summed trimmed durations of every
                // clip before the current one, camera or not.
                var start_duration_ms = 0L
                var move_duration_ms: Long
                var dir: Long
                val current_camera_dir_data = track_data
                Log.d("SessionManager", "Add trimmed camera track = $current_camera_dir_data")
                // With no track, found_dir_info is empty and this branch still serializes an empty
                // effect list.
                val found_dir_info = if (current_camera_dir_data != null) {
                    // consecutive camera clips are merged into one range
                    val dir_info = ArrayList<AudioEffectInfo>()
                    for (clip in dir_data) {
                        if (clip != null) {
                            val effect_info = clip.sourceType
                            // Only CAMERA and CAMERA_SLIDESHOW clips become ranges; other clips
                            // only advance the position.
                            if (effect_info != null && (effect_info == VideoSourceType.CAMERA ||
                                effect_info == VideoSourceType.CAMERA_SLIDESHOW)) {
                                val lastOrNull = dir_info.lastOrNull()
                                // Worked case: camera A 3000 ms, gallery B 2000 ms, camera C 1000
                                // ms, camera D 4000 ms. A opens 0..3000 at offset 0; B moves the
                                // position to 5000; C starts 5000..6000 at offset 3000; D starts
                                // where C's range ends, so that range grows to 5000..10000 and
                                // keeps offset 3000.
                                if (lastOrNull != null && lastOrNull.range.last == start_duration_ms) {
                                    dir_info[dir_info.lastIndex] = AudioEffectInfo(
                                        lastOrNull.offsetMs,
                                        LongRange(
                                            lastOrNull.range.first,
                                            lastOrNull.range.last + clip.trimmedDurationMs())
                                    )
                                } else {
                                    dir = lastOrNull?.offsetMs ?: 0L
                                    val range = LongRange(start_duration_ms, clip.trimmedDurationMs() + start_duration_ms)
                                    // The new range's offset is the previous range's offset plus
                                    // that range's length, so offsets add up the camera time
                                    // already used by earlier ranges.
                                    move_duration_ms = if (lastOrNull != null) {
                                        lastOrNull.range.last - lastOrNull.range.first
                                    } else {
                                        0L
                                    }
                                    dir_info.add(
                                        AudioEffectInfo(dir + move_duration_ms, range)
                                    )
                                }
                            }
                        }
                        start_duration_ms += clip!!.trimmedDurationMs()
                    }
                    val effect_infos = ArrayList<TrackEffectInfo>(dir_info.size)

                    for (audio_info in dir_info) {
                        val range = audio_info.range
                        // Each range becomes a TrackEffectInfo: timeline start range.first, track
                        // offset shifted by the track's own offsetMs, and duration range.last
                        // minus range.first.
                        effect_infos.add(
                            TrackEffectInfo(current_camera_dir_data,
                                range.first,
                                current_camera_dir_data.offsetMs + audio_info.offsetMs, range.last - range.first)
                        )
                    }
                    effect_infos

                } else {
                    emptyList<TrackEffectInfo>()
                }
                var start_linked_list_ms = 0L
                val music_start_effects = ArrayList<ClipInfo>(found_dir_info.size)
                for (data_info_dir in found_dir_info) {
                    // Each music effect is placed at the sum of the effectDurationMs of the
                    // effects created before it, so they follow each other with no gap.
                    music_start_effects.add(session_editor.createMusicEffect(data_info_dir.track,
                        data_info_dir.startMs, data_info_dir.trackOffsetMs, data_info_dir.durationMs, start_linked_list_ms).also {
                        start_linked_list_ms += it.effectDurationMs
                    })
                }
                val file_repo_wrapper2 = session_editor.sessionFileRepository
                val file = session_editor.getSessionFile()
                val builder = SwitchedThunk0(music_start_effects, 9)
                SessionSerializer.logThreadInfo("serializeMusicEffects with Builder")
                file_repo_wrapper2.invokeSynchronized(
                    file,
                    SerializeTask(builder, file_repo_wrapper2, file, 12)
                )

            }
        }
    }
}
