/*
 * Handles a one-argument UI callback for the video trimmer fragment, choosing its behaviour by
 * caseIndex. Case 15 treats the argument as a clip index to select, and any other case treats it
 * as an EditTool. ADJUST_VOLUME opens a volume bottom sheet sized to the area below the top panel.
 * The other tools pause playback and act on the selected clip by enum ordinal: rotate, split at
 * the playhead, open the trimmer, delete, or only log. Split and delete replace the timeline
 * state, reselect a clip and refresh durations, aspect and thumbnails.
 */
package trimmer

import android.os.ParcelUuid
import android.util.Log
import app.editor9.EditTool
import app.stories.ConsumableValue
import connectivity.ApplicationContextHelper
import timeline.TimelineData as VideoPlaylist
import app.editor4.minSegmentDuration
import app.video.TrackUtils
import java.util.UUID

class TrimmerEventHandler(
    val fragment: VideoTrimmerFragment,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
        15 -> {
            val index = p1 as Int
            // applyCurrentState runs only when setSelectedIndex returns false.
            fragment.viewModel.setSelectedIndex(index).takeIf { !it }?.let {
                fragment.viewModel.applyCurrentState()
            }
        }
        else -> {
            // A non-EditTool argument makes this cast throw ClassCastException.
            val trimmerAction = p1 as EditTool
            if (trimmerAction == EditTool.ADJUST_VOLUME) {
                val vm = fragment.viewModel
                val segments = vm.timelineState.value?.videos.orEmpty()
                // Volume ranges are built from the current timeline videos, or from an empty list
                // when there is no timeline state.
                val callbackParams = vm.overlayConfig
                    .buildRangesFor(segments, vm.volumeSettings)

                // navigator is set only on the first open. Later opens keep the earlier value, but
                // the dialog still gets the freshly built params.
                if (vm.navigator == null) {
                    vm.navigator = callbackParams
                }

                // The dialog takes the space below the top panel
                val top = fragment.binding.topPanel.run {
                    // The bottom edge of the top panel is its height plus its y offset. For
                    // example, height 120 at y 40 gives 160, so a 1920-high root leaves a
                    // 1760-high dialog.
                    height + y.toInt()
                }
                val bottom = fragment.binding.rootLayout.run {
                    height - top
                }

                AdvancedAudioVolumeBottomSheet().apply {
                    setArguments(
                        ApplicationContextHelper.bundleOf(
                            "EXTRA_DIALOG_HEIGHT" to bottom,
                            "EXTRA_VOLUME_PARAMS" to callbackParams
                        )
                    )
                }.show(fragment.childFragmentManager, "AdvancedAudioVolume")
            } else {
                val vm = fragment.viewModel
                val pendingSeek = vm.pendingSeek
                val timelineState = vm.timelineState
                val playheadPosition = vm.playheadPosition
                val selectedClipState = vm.selectedClipState
                val selected = selectedClipState.value
                if (selected != null) {
                    // Actions run only while the selected clip is still found in the clip list by
                    // mediaId.
                    val itemIndex = vm.getClips()
                        .indexOfFirst { it.mediaId == selected.mediaId }
                    if (itemIndex >= 0 && vm.getClips().size > itemIndex) {
                        vm.pausePlayback()
                        // The branch is chosen by ordinal, so reordering the EditTool constants
                        // changes which action runs.
                        when (trimmerAction.ordinal) {
                            // rotate the selected clip
                            0 -> vm.replaceClip(itemIndex, selected.copy(rotation = selected.rotation.rotate()))
                            // split the selected clip at the playhead
                            1 -> {
                                val updatedList = vm.getClips().toMutableList()
                                val initRange = updatedList[itemIndex]
                                val pos = playheadPosition.value ?: 0L
                                // This sums the durations of the clips before the selected one,
                                // which is the selected clip's start on the timeline.
                                val endClip = TrackUtils.sumDuration(
                                    updatedList.take(itemIndex),
                                    false
                                )
                                // diff is the playhead's offset into the clip. For example, with
                                // 5000 before it and the playhead at 7000, diff is 2000. With a
                                // 1000 minimum and a 5000-long clip, both parts reach the minimum,
                                // so the clip splits.
                                val diff = pos - endClip
                                val minDuration = vm.config.minSegmentDuration
                                if (diff >= minDuration && initRange.rangeDurationMs - diff >= minDuration) {
                                    // The first half gets a fresh random id, so the two halves
                                    // never share a mediaId.
                                    val startRange = initRange.copy(
                                        mediaId = ParcelUuid(UUID.randomUUID()),
                                        playToMs = initRange.playFromMs + diff
                                    )
                                    // The second half keeps the original id and end, and starts 1
                                    // ms after the first half ends so that they do not overlap.
                                    val endRange = initRange.copy(
                                        playFromMs = initRange.playFromMs + diff + 1L
                                    )
                                    updatedList.removeAt(itemIndex)
                                    updatedList.addAll(itemIndex, listOf(startRange, endRange))
                                    // The new playlist rebuilds transitions for the edited list
                                    // and places the position just past the cut.
                                    timelineState.value =
                                        VideoPlaylist(
                                            updatedList,
                                            vm.buildTransitions(updatedList),
                                            true,
                                            pos + 1L
                                        )
                                    // The second half, which is the one still carrying the
                                    // original mediaId, becomes the selection.
                                    selectedClipState.value = updatedList[itemIndex + 1]
                                    vm.pausePlayback()
                                    vm.updateDurations()
                                    vm.applySelectedAspect()
                                    vm.updateTimelineThumbs()
                                    vm.updateThumbnails()
                                } else {
                                    // If either part would be shorter than the minimum, the list
                                    // is left as it is and a SPLIT signal is posted instead.
                                    pendingSeek.value = ConsumableValue(EffectsUpdate.SPLIT)
                                }
                            }
                            // open the trimmer for the selected clip
                            2 -> {
                                // This switches to the trimmer state for the selected clip and
                                // resumes playback.
                                vm.transitionTo(TrimmerState(selected))
                                vm.startPlayback()
                            }
                            // delete the selected clip unless it is the only one
                            3 -> {
                                val updatedList = vm.getClips().toMutableList()
                                // The last remaining clip is never removed. A DELETE signal is
                                // posted instead.
                                if (updatedList.size <= 1) {
                                    pendingSeek.value = ConsumableValue(EffectsUpdate.DELETE)
                                } else {
                                    val pos = playheadPosition.value ?: 0L
                                    updatedList.removeAt(itemIndex)
                                    timelineState.value =
                                        VideoPlaylist(
                                            updatedList,
                                            vm.buildTransitions(updatedList),
                                            true,
                                            pos.coerceAtLeast(0L)
                                        )
                                    // The clip that moves into the freed index is selected, or the
                                    // new last clip if the deleted one was last. For example,
                                    // deleting index 2 of 3 selects index 1.
                                    selectedClipState.value =
                                        updatedList[itemIndex.coerceAtMost(updatedList.lastIndex)]
                                    vm.updateThumbnails()
                                    vm.updateDurations()
                                    vm.applySelectedAspect()
                                    vm.updateTimelineThumbs()
                                }
                            }
                            // Ordinal 4 only writes a log line.
                            4 -> Log.w("TrimmerV1Fragment", "adjust volume action", null)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
        }
        }
        // Every path that does not throw returns Unit.
        return Unit
    }
}
