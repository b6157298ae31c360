package editor

import app.editor9.Snapshot
import app.editor9.TransitionTimelineState
import app.parcel.base.VideoRecordRange
import effects2.TimelineItem

/**
 * EditorViewModel's undo entries under the names it gives them, kept in the editor's Snapshot: the
 * effect before and after the edit, the video and its index, the player position, the videos'
 * timeline states, the effects removed with a video, and the videos that the edit changed and added.
 */
fun UndoRedoData(
    oldEffect: TimelineItem? = null,
    newEffect: TimelineItem? = null,
    video: VideoRecordRange? = null,
    videoIndex: Int? = null,
    positionMs: Long? = null,
    videoStates: List<TransitionTimelineState> = emptyList(),
    relatedEffects: List<TimelineItem>? = null,
    changedVideos: List<VideoRecordRange> = emptyList(),
    addedVideos: List<VideoRecordRange> = emptyList()
): Snapshot = Snapshot(
    undoEffect = oldEffect,
    redoEffect = newEffect,
    selectedVideo = video,
    selectedVideoIndex = videoIndex,
    playerPositionMs = positionMs,
    transitions = videoStates,
    deletedEffects = relatedEffects,
    undoVideos = changedVideos,
    redoVideos = addedVideos
)
