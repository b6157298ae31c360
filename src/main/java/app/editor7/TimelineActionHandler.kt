/*
 * Performs one undo or redo step of the editor timeline on the given EditorViewModel. The kind of
 * step is fixed at construction by actionType, and the step's saved data is passed to invoke. Most
 * branches expect a Snapshot holding the selected video, undo and redo video lists, caption
 * effects, speed effects and the player position. Branches 9 and 10 expect an EditorMusicEffect,
 * and branch 20 a nullable VideoPlaylist. Some branches change the timeline manager directly and
 * then refresh selection, durations and playback; others pass the snapshot to launchEditAction
 * with a helper object that does the work. The result is either a Boolean telling whether the step
 * was applied or Unit.
 */
package app.editor7

import androidx.lifecycle.viewModelScope
import editor.EditorViewModel
import android.os.ParcelUuid
import android.util.Log
import app.drafts.LazyProvider
import app.editor.ui.TimelineManager
import app.editor4.VideoPlaylist
import app.editor9.EditorEffectsManager
import app.editor9.EffectCache
import app.editor9.Snapshot
import app.editor9.TimelineSegment
import app.effects2.EditEffect
import effects2.SpeedTimedEffect
import app.files.ActivityHelper
import app.parcel.base.Range2
import app.parcel.base.VideoRecordRange
import app.video.TrackUtils
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.circliva.circliva.R
import coroutines.CoroutineLauncher
import datastore.ExportCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import speed.SpeedEffect

/**
 * Реализация undo/redo экшенов таймлайна редактора
 */
class TimelineActionHandler(
    val viewModel: EditorViewModel,
    val actionType: Int,
) : Function1<Any?, Any> {
    /**
     * Every branch casts obj to the type it expects, so an argument of another type throws
     * ClassCastException. In the launchEditAction branches, a true second argument goes with a
     * Unit result and a false one with a true result.
     */
    override fun invoke(obj: Any?): Any {
        return when (actionType) {
            0 -> {
                // The cast only checks that obj is a Snapshot; its contents are not read. Editor
                // effects and view state are then reset, and the branch always reports success.
                obj as Snapshot
                EditorEffectsManager.resetState(viewModel.editorManager, 3)
                viewModel.resetViewState()
                true
            }
            // Redo of a split. The selected video is split again at the saved player position, or
            // at the current position when none was saved. The caption effects saved for undo are
            // re-applied, the speed of the first undo video is restored when it differs from 1.0,
            // and the first redo video is selected. Returns true only when the snapshot has a
            // selected video, a selected index, and at least one video in both the redo and the
            // undo lists.
            1 -> {
                val itemState: Snapshot = obj as Snapshot
                val selectedVideo: VideoRecordRange? = itemState.selectedVideo
                var result = false
                if (selectedVideo == null) {
                    Log.w("VEV2VM", "Cannot redo splited video: unknown video", null)
                } else {
                    val videoRecordRange: VideoRecordRange? = itemState.redoVideos.firstOrNull()
                    val selectedVideoIndex: Int? = itemState.selectedVideoIndex
                    val videoRecordRange2: VideoRecordRange? = itemState.undoVideos.firstOrNull()
                    if (selectedVideoIndex != null && videoRecordRange != null && videoRecordRange2 != null) {
                        // Playback is stopped before the timeline is changed.
                        viewModel.stopPlayback()
                        viewModel.splitVideo(
                            selectedVideo,
                            itemState.playerPositionMs ?: viewModel.getPositionMs(),
                            true
                        )
                        viewModel.applyEffectList(itemState.undoCaptionEffects, true)
                        // восстановление скорости
                        val effectiveSpeed: Float = videoRecordRange2.getEffectiveSpeed()
                        if (effectiveSpeed != 1.0f) {
                            val context = viewModel.editorManager.getEditorEffects()
                                .getContext()
                            // Finds the first registered effect provider whose effect is a
                            // SpeedEffect with exactly the same speed. The float comparison is
                            // exact, so a speed of 1.5 matches only a provider whose speed is 1.5.
                            val speedEffectInfo = context.firstOrNull {
                                val effect = it.provide()
                                effect is SpeedEffect && effect.getSpeed() == videoRecordRange2.getEffectiveSpeed()
                            }
                            // Builds a displayable effect entry from the matching provider's name
                            // and icon resources. Without a match this stays null and is still
                            // passed to the coroutine.
                            val selectedSpeedEffect: com.fenriro.sdk.core.effects.Effect? =
                                if (speedEffectInfo != null &&
                                    speedEffectInfo.provide() is SpeedEffect
                                ) {
                                    val title: String = viewModel.context.getString(
                                        speedEffectInfo.getNameRes()
                                    )
                                    val drawableUri = ActivityHelper.getResourceUri(
                                        viewModel.context, speedEffectInfo.getIconRes()
                                    )
                                    com.fenriro.sdk.core.effects.Effect(
                                        title,
                                        2002,
                                        previewUri = drawableUri,
                                        provider = speedEffectInfo,
                                        colorRes = R.color.lightGray
                                    )
                                } else {
                                    null
                                }
                            // Получить сегмент таймлайна
                            val videos = viewModel.timelineManager.videoPlaylist.videos()
                            // A negative index means the undo video is not on the current
                            // timeline. In that case no segment is built and the coroutine
                            // receives null for it.
                            val videoIndex: Int = TrackUtils.indexOfTrack(videos, videoRecordRange2)

                            // Позиции сегмента видео на таймлайне
                            var videoSequence: TimelineSegment? = null
                            if (videoIndex >= 0) {
                                // The segment covers the video's place on the whole timeline. It
                                // starts at the summed duration of the videos before it and ends
                                // playToMs later: with 3000 ms before it and playToMs 2000, it
                                // covers 3000 to 5000 ms. Inside the track it runs from 0 to
                                // playToMs.
                                val sumDurationBeforeIx: Long = TrackUtils.sumDurationBeforeUuid(
                                    videos, videoRecordRange2.getMediaId(), true
                                )
                                val sumDurationBeforeIx2: Long = sumDurationBeforeIx + videoRecordRange2.playToMs
                                videoSequence = TimelineSegment(
                                    0,
                                    Range2(videoIndex, 0),
                                    Range2(videoIndex, videoRecordRange2.playToMs.toInt()),
                                    sumDurationBeforeIx,
                                    sumDurationBeforeIx2,
                                    sumDurationBeforeIx.toInt(),
                                    sumDurationBeforeIx2.toInt(),
                                    null
                                )
                            }
                            // Speed restoration runs asynchronously in viewModelScope, so it may
                            // finish after this method has already selected the video and returned
                            // true.
                            CoroutineLauncher.launch(
                                viewModel.viewModelScope,
                                null,
                                null,
                                androidx.lifecycle.SharedSuspendLambda(
                                    selectedSpeedEffect, videoSequence,
                                    viewModel, videoRecordRange2, null, 10
                                ),
                                3
                            )
                        }
                        // Selection, duration listeners and playback are refreshed only on the
                        // successful path.
                        viewModel.setSelectedVideo(videoRecordRange)
                        viewModel.notifyDurationChanges()
                        viewModel.refreshVideoPlayback()
                        result = true
                    } else {
                        Log.w("VEV2VM", "Cannot redo splitted video: unknown index or videos!", null)
                    }
                }
                result
            }
            // Undo of a split. The piece in front of the selected video is removed, the selected
            // video is put back in its saved form, the undo captions are restored and the video is
            // reselected. The branch returns Unit whether or not the step ran.
            2 -> {
                val timelineManager: TimelineManager = viewModel.timelineManager
                val splitedVideo: VideoRecordRange? = (obj as Snapshot).selectedVideo
                if (splitedVideo == null) {
                    Log.w("VEV2VM", "Cannot undo splited video: unknown video!", null)
                } else {
                    // The index is one before the selected video. If the selected video is first
                    // on the timeline the result is -1, and if it is not found it is -2; either
                    // way the step is skipped with a warning.
                    val videoIndex: Int =
                        TrackUtils.indexOfTrack(timelineManager.videoPlaylist.videos(), splitedVideo) - 1
                    if (videoIndex < 0) {
                        Log.w("VEV2VM", "Cannot undo splited video: unknown index", null)
                    } else {
                        val positionMs: Long? = obj.playerPositionMs
                        if (positionMs == null) {
                            Log.w("VEV2VM", "Cannot undo splited video: unknown position", null)
                        } else {
                            val time: Int = positionMs.toInt()
                            val videoList = timelineManager.videoPlaylist.videos()
                            // на удаление подаем видео, стоящее перед выбранным
                            val videoRange: VideoRecordRange = videoList[videoIndex]
                            // The saved player position is passed as the position for the
                            // deletion.
                            timelineManager.deleteVideos(listOf(videoRange), time, null)
                            // True when any video in the list has an effective speed other than
                            // 1.0, and false for an empty list. The value is passed to updateVideo
                            // along with the restored video.
                            val audioOriginVolume: Boolean = if (!videoList.isEmpty()) {
                                val it = videoList.iterator()
                                var has = false
                                while (it.hasNext()) {
                                    if (it.next().getEffectiveSpeed() != 1.0f) {
                                        has = true
                                        break
                                    }
                                }
                                has
                            } else {
                                false
                            }
                            TimelineManager.updateVideo(
                                timelineManager,
                                splitedVideo,
                                audioOriginVolume
                            )
                            viewModel.applyEffectList(obj.undoCaptionEffects, true)
                            // After the timeline change, editing returns to video ranges with the
                            // restored video selected. Playback is stopped before durations and
                            // playback are refreshed.
                            viewModel.updateEditState(EditVideoRanges.INSTANCE, true)
                            viewModel.setSelectedVideo(splitedVideo)
                            viewModel.stopPlayback()
                            viewModel.notifyDurationChanges()
                            viewModel.refreshVideoPlayback()
                        }
                    }
                }
                Unit
            }
            // Effects and settings edits are handed off: each such branch passes the snapshot to
            // launchEditAction with a helper built from the view model and the snapshot, and does
            // no timeline work of its own.
            3 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    true,
                    EffectsActionLambda(itemState, viewModel, 4)
                )
                Unit
            }
            // Redo of captions applies the redo caption list and returns true only when that list
            // is not null.
            4 -> {
                val effectList: List<effects3.TextEffect>? = (obj as Snapshot).redoCaptionEffects
                viewModel.applyEffectList(effectList, false)
                effectList != null
            }
            // Undo of captions applies the undo caption list. Unlike branch 4, it returns Unit and
            // does not check for null.
            5 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.applyEffectList(itemState.undoCaptionEffects, false)
                Unit
            }
            // Makes the same call as the else branch.
            6 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(itemState, true, LazyProvider(21))
                Unit
            }
            7 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    false,
                    EffectsActionLambda(viewModel, itemState, 0)
                )
                true
            }
            // Removes the redo videos at the saved position; with no saved position nothing
            // changes. Afterwards, if the snapshot has no selected video the whole view state is
            // reset; otherwise video range editing resumes with that video selected.
            8 -> {
                val itemState: Snapshot = obj as Snapshot
                val time: Long? = itemState.playerPositionMs
                if (time == null) {
                    Log.w("VEV2VM", "Cannot undo and delete videos: unknown position!", null)
                } else {
                    viewModel.timelineManager.deleteVideos(
                        itemState.redoVideos,
                        time.toInt(),
                        null
                    )
                    val selectedVideo: VideoRecordRange? = itemState.selectedVideo
                    if (selectedVideo == null) {
                        viewModel.resetViewState()
                    } else {
                        viewModel.updateEditState(EditVideoRanges.INSTANCE, true)
                        viewModel.setSelectedVideo(selectedVideo)
                    }
                    viewModel.notifyDurationChanges()
                    viewModel.refreshVideoPlayback()
                }
                Unit
            }
            9 -> {
                // Types 9 and 10 start the same coroutine for a music effect on CoroutineDispatcher.
                val effect: EditorMusicEffect = obj as EditorMusicEffect
                // Dispatchers.Default runs the work off the main thread, and invoke returns before
                // the work completes.
                CoroutineLauncher.launch(
                    viewModel.viewModelScope,
                    kotlinx.coroutines.Dispatchers.Default,
                    null,
                    ExportCoroutine(null, viewModel, effect, 12) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?,
                    2
                )
                Unit
            }
            10 -> {
                val effect: EditorMusicEffect = obj as EditorMusicEffect
                CoroutineLauncher.launch(
                    viewModel.viewModelScope,
                    kotlinx.coroutines.Dispatchers.Default,
                    null,
                    ExportCoroutine(null, viewModel, effect, 12) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?,
                    2
                )
                Unit
            }
            11 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    true,
                    EffectsActionLambda(itemState, viewModel, 2)
                )
                Unit
            }
            12 ->{
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    false,
                    EffectsActionLambda(viewModel, itemState, 1)
                )
                true
            }
            // Redo of a rotation. The first redo video is looked up on the timeline, and the range
            // found there is replaced by a copy whose rotation is turned one more step with
            // rotation.rotate(), at the current player position. Returns true only when the video
            // is found; in extended editor mode the cover controller is also reset.
            13 -> {
                val itemState: Snapshot = obj as Snapshot
                val videoRecordRange: VideoRecordRange? = itemState.redoVideos.firstOrNull()
                if (videoRecordRange == null) {
                    Log.w("VEV2VM", "Cannot redo rotate video: unknown video", null)
                    false
                } else {
                    val timelineManager: TimelineManager = viewModel.timelineManager
                    val positionMs: Long = viewModel.currentPositionMs
                    TrackUtils.describeTrack(videoRecordRange)
                    val videoPlaylist = timelineManager.videoPlaylist
                    val videoIndex: Int = TrackUtils.indexOfTrack(videoPlaylist.videos(), videoRecordRange)
                    var restoredRange: VideoRecordRange? = null
                    if (videoIndex < 0) {
                        Log.w("VEV2TimelineManager", "Cannot rotate video: not found", null)
                    } else {
                        // The copy is made from the range currently on the timeline, not from the
                        // snapshot, so other changes made to that range since are kept.
                        val existingRange: VideoRecordRange = videoPlaylist.videos()[videoIndex]
                        restoredRange = existingRange.copy(rotation = existingRange.rotation.rotate())
                        androidx.lifecycle.VideoPlaylistStore.replaceVideo(
                            timelineManager.videoPlaylist,
                            videoIndex,
                            restoredRange,
                            false,
                            positionMs,
                            4
                        )
                    }
                    if (restoredRange != null) {
                        if (viewModel.getEditorMode() == EffectCache.EXTENDED) {
                            viewModel.coverController.reset("CoverVM")
                        }
                        viewModel.setSelectedVideo(restoredRange)
                    }
                    if (restoredRange != null) true else false
                }
            }
            // Undo of a rotation puts the snapshot's selected video back as it was saved, resets
            // the cover in extended mode and reselects the video.
            14 -> {
                val selectedVideo: VideoRecordRange? = (obj as Snapshot).selectedVideo
                if (selectedVideo == null) {
                    Log.w("VEV2VM", "Cannot undo rotate video: unknown video", null)
                } else {
                    TimelineManager.updateVideo(viewModel.timelineManager, selectedVideo)
                    if (viewModel.getEditorMode() == EffectCache.EXTENDED) {
                        viewModel.coverController.reset("CoverVM")
                    }
                    viewModel.setSelectedVideo(selectedVideo)
                }
                Unit
            }
            // Undo of a speed change. The selected video is reselected first. The edit state then
            // shows the undo effect, which is null unless it is a SpeedTimedEffect. The effect is
            // applied, followed by the saved speed effect when one is present. Branch 16 mirrors
            // this with the redo fields and returns true.
            15 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.setSelectedVideo(itemState.selectedVideo)
                val undoEffect: EditEffect? = itemState.undoEffect
                viewModel.updateEditState(
                    SelectVideoSpeed(undoEffect as? SpeedTimedEffect, true),
                    true
                )
                viewModel.editorManager.applyEffect(undoEffect, true)
                val validatedUndoSpeed = itemState.undoSpeedEffect
                if (validatedUndoSpeed != null) {
                    viewModel.applySpeedEffect(validatedUndoSpeed)
                }
                Unit
            }
            16 -> {
                val snapshot: Snapshot = obj as Snapshot
                viewModel.setSelectedVideo(snapshot.selectedVideo)
                val redoEffect: EditEffect? = snapshot.redoEffect
                viewModel.updateEditState(
                    SelectVideoSpeed(redoEffect as? SpeedTimedEffect, true),
                    true
                )
                viewModel.editorManager.applyEffect(redoEffect, true)
                val validatedRedoEffect = snapshot.redoSpeedEffect
                if (validatedRedoEffect != null) {
                    viewModel.applySpeedEffect(validatedRedoEffect)
                }
                true
            }
            17 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    true,
                    EditorSettingsSupplier(viewModel, 0)
                )
                Unit
            }
            18 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    false,
                    EditorSettingsSupplier(viewModel, 3)
                )
                true
            }
            // Restores the snapshot's selected video, and returns true even when there is none and
            // nothing changed.
            19 -> {
                val itemState: Snapshot = obj as Snapshot
                val selectedVideo = itemState.selectedVideo
                if (selectedVideo != null) {
                    TimelineManager.updateVideo(viewModel.timelineManager, selectedVideo)
                    viewModel.updateEditState(EditVideoRanges.INSTANCE, true)
                    viewModel.setSelectedVideo(selectedVideo)
                }
                true
            }
            // Not an undo step: it tells whether another video may be added. The result is true
            // only for a non-null playlist with fewer videos than durationLimits.maxVideos, so
            // with a limit of 10 a playlist of 9 gives true and one of 10 gives false.
            20 -> {
                val videoPlaylist = obj as VideoPlaylist?
                videoPlaylist != null && videoPlaylist.getVideos().size < viewModel.durationLimits.maxVideos
            }
            // Redo of a deletion. The selected video is removed at the saved position together
            // with the first transition attached to it on either side, then media volume is
            // updated and playback and durations are refreshed. The view state is reset whenever a
            // video is present, even without a position. True is returned only when both the video
            // and the position exist.
            21 -> {
                val itemState: Snapshot = obj as Snapshot
                val selectedVideo = itemState.selectedVideo
                val positionMs: Long? = itemState.playerPositionMs
                if (selectedVideo == null) {
                    Log.w("VEV2VM", "Cannot redo deleted video: no video", null)
                } else {
                    val videoId: ParcelUuid = selectedVideo.getMediaId()
                    val playlist = viewModel.playlistLive.getValue()
                    // Null when the playlist is not loaded or no transition has this video as its
                    // left or right neighbour.
                    val removedTransition = playlist?.getTransitions()?.firstOrNull {
                        it.getLeft() == videoId || it.getRight() == videoId
                    }
                    if (positionMs == null) {
                        Log.w("VEV2VM", "Cannot redo deleted video: unknown position!", null)
                    } else {
                        viewModel.timelineManager.deleteVideos(
                            listOf(selectedVideo),
                            positionMs.toInt(),
                            removedTransition
                        )
                        viewModel.updateMediaVolume(
                            emptyList(),
                            viewModel.getVideos()
                        )
                        viewModel.refreshVideoPlayback()
                        viewModel.notifyDurationChanges()
                    }
                    viewModel.resetViewState()
                }
                selectedVideo != null && positionMs != null
            }
            22 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    false,
                    EditorSettingsSupplier(viewModel, 1)
                )
                true
            }
            23 -> {
                val itemState = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    true,
                    EffectsActionLambda(viewModel, itemState, 6)
                )
                Unit
            }
            24 -> {
                val itemState: Snapshot = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    false,
                    EffectsActionLambda(itemState, viewModel, 3)
                )
                true
            }
            // Redo of a video update writes the first redo video back to the timeline and selects
            // it. Returns false when the redo list is empty.
            25 -> {
                val itemState = obj as Snapshot
                val videoRecordRange: VideoRecordRange? = itemState.redoVideos.firstOrNull()
                if (videoRecordRange == null) {
                    Log.w("VEV2VM", "Cannot redo update video: unknown video", null)
                    false
                } else {
                    TimelineManager.updateVideo(viewModel.timelineManager, videoRecordRange)
                    viewModel.setSelectedVideo(videoRecordRange)
                    viewModel.notifyDurationChanges()
                    true
                }
            }
            // Undo of a video update restores the saved selected video and the undo captions. The
            // captions are applied only when a video is present.
            26 -> {
                val itemState = obj as Snapshot
                val selectedVideo: VideoRecordRange? = itemState.selectedVideo
                val undoCaptions = itemState.undoCaptionEffects
                if (selectedVideo == null) {
                    Log.w("VEV2VM", "Cannot undo update video: unknown video", null)
                } else {
                    TimelineManager.updateVideo(viewModel.timelineManager, selectedVideo)
                    viewModel.applyEffectList(undoCaptions, false)
                    viewModel.setSelectedVideo(selectedVideo)
                    viewModel.notifyDurationChanges()
                }
                Unit
            }
            27 -> {
                val itemState = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    true,
                    EditorSettingsSupplier(viewModel, 7)
                )
                Unit
            }
            28 -> {
                val itemState = obj as Snapshot
                viewModel.launchEditAction(
                    itemState,
                    false,
                    EditorSettingsSupplier(viewModel, 2)
                )
                true
            }
            else -> {
                val itemState = obj as Snapshot
                viewModel.launchEditAction(itemState, true, LazyProvider(21))
                Unit
            }
        }
    }
}
