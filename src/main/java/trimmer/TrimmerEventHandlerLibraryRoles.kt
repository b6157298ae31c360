/*
 * Turns values that the trimmer screen observes into changes on VideoTrimmerFragment and its view
 * model. Each instance is built for a single caseIndex, and invoke routes the value it receives
 * through that case only. Some cases update views directly: the play toggle, clip ranges, the
 * playhead, panel visibility, duration labels and the play icon. Others forward a user's choice
 * (gallery results, back, aspect, transition) to the view model or the hosting activity. Every
 * case casts p1 to the type it expects, so handing a case another type throws ClassCastException.
 */
package trimmer

// TrimmerEventHandler's kinds 0-14 and 16-19, moved here verbatim: nothing creates them, and they
// read ClipRange, TimelineSubtitle, SubmitListCallback, CaptionState, AudioTrackData and the fragment's rangeAdapter,
// waveformAdapter, menuAdapter and thumbsAdapter, which exist nowhere. TrimmerEventHandler keeps the roles that the
// program creates. This file stays out of the build (README, not-compiled.txt).

import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import analytics.ActionType
import app.effects7.CameraLayoutType
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor9.EditTool
import app.stories.ConsumableValue
import connectivity.ApplicationContextHelper
import app.parcel.base.VideoRecordRange
import app.editor3.EditorState as PlaybackState
import app.editor4.DurationResult
import timeline.TimelineData as VideoPlaylist
import app.editor4.minSegmentDuration
import app.video.TrackUtils
import app.ui.AppUi
import app.utils.CommonUtils
import java.util.UUID

/**
 * Being private, this object and its nested handler are reachable only from this file.
 */
private object TrimmerEventHandlerLibraryRoles {
/**
 * The caseIndex is fixed when the handler is built, so one handler reacts in only one way,
 * whatever value it is later given.
 */
class TrimmerEventHandler(
    val fragment: VideoTrimmerFragment,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Any caseIndex without a branch here, such as 15 or anything above 19, falls through and
        // nothing happens.
        when (caseIndex) {
        0 -> {
            val vm = fragment.viewModel
            // Only PAUSED starts playback; every other playback state pauses, so each call flips
            // between the two.
            if (vm.playbackState.value == PlaybackState.PAUSED) {
                vm.startPlayback()
            } else {
                vm.pausePlayback()
            }
        }
        1 -> {
            // The list may be null, and it is handed to the adapter as it is.
            val rangeList = p1 as List<ClipRange>?
            fragment.rangeAdapter.setItems(rangeList)
        }
        2 -> {
            val trackItems = p1 as List<TimelineSubtitle>
            // The callback gets the same list and kind 0; case 13 builds its callback the same way
            // but with kind 1.
            fragment.waveformAdapter.submit(
                trackItems,
                SubmitListCallback(fragment, trackItems, 0)
            )
        }
        3 -> {
            val captionState = p1 as List<CaptionState>
            val menuItems = fragment.menuAdapter.value
            menuItems.setItems(
                CommonUtils.buildTrackItems(
                    captionState,
                    false,
                    fragment.viewModel.settingsProvider
                )
            )
        }
        4 -> {
            val entryPlaylist = p1 as VideoPlaylist
            fragment.binding.timelineView.setVideoRanges(
                entryPlaylist.videos,
                entryPlaylist.transitions
            )
        }
        5 -> {
            val activeVideo = p1 as VideoRecordRange
            fragment.binding.timelineView.setSelectedRange(activeVideo)
        }
        6 -> {
            val frameTime = p1 as Long
            // The playhead goes to only one view: the clip trimmer while a clip is being edited,
            // and otherwise the whole timeline.
            if (fragment.viewModel.isEditingClip()) {
                fragment.binding.trimmerView.setPlayerPosition(frameTime)
            } else {
                fragment.binding.timelineView.setPlayerPosition(frameTime)
            }
        }
        7 -> {
            val galleryVisible = p1 as Boolean
            fragment.binding.timelineView.run {
                e0.a.isActivated = galleryVisible
                t(galleryVisible && d0)
            }
        }
        8 -> {
            fragment.viewModel.transitionTo(IdleState)
        }
        9 -> {
            val initialState = p1 as Rotation
            fragment.binding.trimmerView.setThumbsRotation(initialState)
        }
        10 -> {
            val viewState = p1 as EditorState
            // Each branch sets the visibility of nearly every panel, so nothing shown by the
            // previous state stays up. Seek controls and the play button are made invisible,
            // keeping their space, rather than gone. Idle and trimmer states never touch the play
            // button, so it keeps its earlier visibility. States with no branch, such as
            // AspectMode, TimelineMode or ReorderMode, leave every view as it is.
            fragment.binding.run {
                when (viewState) {
                    is Thumbs -> {
                        AppHelpers.setVisibleOrGone(thumbsControls, true)
                        AppHelpers.setVisibleOrGone(thumbsHeader, true)
                        AppHelpers.setVisibleOrInvisible(seekControls, false)
                        AppHelpers.setVisibleOrInvisible(playButton, false)
                        AppHelpers.setVisibleOrGone(timelineHeader, false)
                        AppHelpers.setVisibleOrGone(timelineView, false)
                        AppHelpers.setVisibleOrGone(trimmerView, false)
                        AppHelpers.setVisibleOrGone(durationText, false)
                        AppHelpers.setVisibleOrGone(idleControls, false)
                        AppHelpers.setVisibleOrGone(transitionsControls, false)
                    }

                    is TrimmerState -> {
                        // The trimmer is put into its active state before it is made visible.
                        trimmerView.setTrimmerState(true)
                        AppHelpers.setVisibleOrGone(trimmerView, true)
                        AppHelpers.setVisibleOrGone(durationText, true)
                        AppHelpers.setVisibleOrInvisible(seekControls, false)
                        AppHelpers.setVisibleOrGone(timelineHeader, false)
                        AppHelpers.setVisibleOrGone(timelineView, false)
                        AppHelpers.setVisibleOrGone(idleControls, false)
                        AppHelpers.setVisibleOrGone(transitionsControls, false)
                        AppHelpers.setVisibleOrGone(thumbsHeader, false)
                        AppHelpers.setVisibleOrGone(thumbsControls, false)
                    }

                    is IdleState -> {
                        AppHelpers.setVisibleOrGone(idleControls, true)
                        AppHelpers.setVisibleOrInvisible(seekControls, false)
                        AppHelpers.setVisibleOrGone(timelineHeader, false)
                        AppHelpers.setVisibleOrGone(timelineView, false)
                        AppHelpers.setVisibleOrGone(trimmerView, false)
                        AppHelpers.setVisibleOrGone(durationText, false)
                        AppHelpers.setVisibleOrGone(thumbsHeader, false)
                        AppHelpers.setVisibleOrGone(thumbsControls, false)
                        AppHelpers.setVisibleOrGone(transitionsControls, false)
                    }

                    is TransitionsState -> {
                        AppHelpers.setVisibleOrGone(transitionsControls, true)
                        AppHelpers.setVisibleOrInvisible(playButton, false)
                        AppHelpers.setVisibleOrInvisible(seekControls, false)
                        AppHelpers.setVisibleOrGone(timelineHeader, false)
                        AppHelpers.setVisibleOrGone(timelineView, false)
                        AppHelpers.setVisibleOrGone(trimmerView, false)
                        AppHelpers.setVisibleOrGone(durationText, false)
                        AppHelpers.setVisibleOrGone(idleControls, false)
                        AppHelpers.setVisibleOrGone(thumbsHeader, false)
                        AppHelpers.setVisibleOrGone(thumbsControls, false)
                    }

                    is SeekState -> {
                        // The seek controls follow the state's flag, while the play button is
                        // always shown again here.
                        AppHelpers.setVisibleOrInvisible(seekControls, viewState.showSeekControls)
                        AppHelpers.setVisibleOrGone(timelineHeader, true)
                        AppHelpers.setVisibleOrGone(timelineView, true)
                        AppHelpers.setVisibleOrGone(trimmerView, false)
                        AppHelpers.setVisibleOrGone(durationText, false)
                        AppHelpers.setVisibleOrGone(idleControls, false)
                        AppHelpers.setVisibleOrGone(transitionsControls, false)
                        AppHelpers.setVisibleOrGone(thumbsHeader, false)
                        AppHelpers.setVisibleOrGone(thumbsControls, false)
                        AppHelpers.setVisibleOrInvisible(playButton, true)
                    }
                }
            }
        }
        11 -> {
            val tabletLevel = p1 as DurationResult
            val timelineView = fragment.binding.timelineView
            // The header shows the sum of every clip's duration; for example, durations of 3000
            // and 2000 ms give 5000. The label is cleared to empty when the timeline view has no
            // action callback.
            val totalDuration = tabletLevel.durationList.sum()
            val durationLabel = timelineView.binding.timelineDurationLabel
            durationLabel.text = timelineView.actionCallback?.formatTime(totalDuration) ?: ""
            // The smaller duration text shows only the changed video's length, formatted by the
            // fragment's own timeline callback.
            fragment.binding.durationText.text =
                fragment.timelineActionCallback.formatTime(tabletLevel.changedVideoDurationMs)
        }
        12 -> {
            val keyVersion = p1 as PlaybackState
            // A state with no icon resource leaves the play button's current image unchanged.
            // Otherwise the resource is resolved against the fragment's theme before it is set.
            val clearButtonResId = keyVersion.iconRes
            clearButtonResId?.let {
                fragment.binding.playButton.setImageResource(
                    AppUi.resolveThemeResource(fragment.requireContext(), it)
                )
            }
        }
        13 -> {
            val audioItems = p1 as List<AudioTrackData>
            fragment.thumbsAdapter.submit(
                audioItems,
                SubmitListCallback(fragment, audioItems, 1)
            )
        }
        14 -> {
            // A null result list becomes an empty one. Nothing happens when there is no gallery
            // handler, and a handler that is not a VideoCreationActivity throws on the cast.
            val galleryResults = p1 as List<Uri>?
            fragment.galleryHandler?.let {
                (it as VideoCreationActivity).handleGalleryResult(
                    Bundle.EMPTY,
                    galleryResults.orEmpty(),
                    CameraLayoutType.ADD_TO_TRIMMER
                )
            }
        }
        16 -> {
            // Like case 14, this does nothing when the host is null, and it casts the host to
            // VideoCreationActivity before passing on the back press.
            fragment.activityHost?.let {
                (it as VideoCreationActivity).onBackPressed()
            }
        }
        17 -> {
            fragment.viewModel.applyCurrentState()
        }
        18 -> {
            val newAspectSettings = p1 as AspectSettings
            // Playback is paused first, so the new aspect is applied to a still preview.
            fragment.viewModel.pausePlayback()
            fragment.viewModel.selectAspect(newAspectSettings)
        }
        19 -> {
            val item = p1 as TransitionEffectProvider
            val vm = fragment.viewModel
            // The action is tracked first; the transition list is then rebuilt around the chosen
            // provider.
            vm.trackAction("trimmer", ActionType.TRANSITION, null)
            vm.transitionsState.value = vm.toTransitionItems(item)
            // Apply the chosen transition to the preview timeline
            val preview = vm.previewTimeline
            // The preview changes only when it already holds videos and a transition is currently
            // selected; otherwise only the list above is updated.
            val videos = preview.value?.videos
            if (videos != null) {
                val transition = vm.currentTransition
                if (transition != null) {
                    // The copy keeps the current transition's data but swaps in the chosen
                    // provider, and it is stored back as the current transition.
                    val updated = transition.copy(provider = item)
                    vm.currentTransition = updated
                    // The preview timeline is replaced with the same videos and this single
                    // transition, and the effect player, when there is one, is refreshed to show
                    // it.
                    preview.value = VideoPlaylist(videos, listOf(updated), true, 0L)
                    vm.effectPlayer?.refresh(true)
                }
            }
        }
        }
    }
}
}
