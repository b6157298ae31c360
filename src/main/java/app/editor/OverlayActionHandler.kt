/*
 * Turns one editor overlay event into the matching editor action, chosen by the action code fixed
 * at construction, so each instance handles a single kind of event. Most branches take the
 * overlay's callback as a VideoEditorBridge, treat its target as the VideoEditorFragment, and then
 * work through that fragment's editorViewModel, its video ranges or its editorHost cast to
 * VideoCreationActivity. Other branches only set an overlay state code and pass a request code on
 * through handleRequest, or change the overlay's own views. The auto-cut and recommended-sound
 * branches (0, 11, 18, 21, 24) share view model state such as autoCutTrackApplied,
 * recommendedMusicEffect, musicStartOnSourceMs and previewJob, so a change in one branch affects
 * what the others see.
 */
package app.editor

import prirenix.PrireNixFragmentFactory
import prirenix.PrireNixTrackState
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.captions3.CaptionsFragment
import app.captions3.EffectsFragment
import app.editor.dialogs.MusicEditorFragment
import app.editor6.DurationError
import app.editor6.ToggleHandler as ExportAction
import app.editor6.ExportDialogAction
import app.editor6.FragmentAction
import app.editor6.TrackPickedCallback
import app.editor6.VideoEditorFragment
import app.effects7.ImageLoading
import app.effects7.AutoCutStatus
import app.effects7.ClipConfirmation as DraftAction
import app.gallery3.MusicSourceType
import app.gallery3.TrackData
import app.interaction.InteractionsFragment
import app.parcel.base.VideoRangeList
import app.stories.ConsumableValue
import app.stories.RequestUi as MusicPickIntent
import app.stories.ContentItem as PickedMusic
import app.ui.AppUi
import garnerex.GarneRexArgs
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.bumptech.glide.CommonHelpers
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import drafts.DraftDialogAction
import editordialogs.ConfirmExportDialog
import editordialogs.SaveDraftDialog
import export.ExportFinishedCallback
import features.EditorFeature
import java.lang.ref.WeakReference
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import drafts.VideoEditorBridge

/**
 * Click and state handler for [EditorOverlayView]; [action] selects which event is handled.
 */
internal class OverlayActionHandler(
    private val overlay: EditorOverlayView,
    private val action: Int
) : (Any?) -> Unit {
    /**
     * Only actions 0, 11 and 22 read value. The others ignore it. Branches that go through the
     * listener do nothing when callback is null, and they throw ClassCastException if it is not a
     * VideoEditorBridge whose target is the VideoEditorFragment.
     */
    override fun invoke(value: Any?) {
        // Inside with(overlay), unqualified names such as callback, setState, binding, resources,
        // coverLoader, autoCutEnabled, showFilters and closeRecommendedSounds resolve to the
        // overlay's members.
        with(overlay) {
            // Codes from 0 to 25 have their own branch; any other code only sets state 109, as
            // action 19 does, but sends no request.
            when (action) {
                0 -> {
                    // value must be a non-null PrireNixTrackState, otherwise the cast throws.
                    val track = value as PrireNixTrackState
                    // The callback is read once into a local, so the null check and the casts
                    // below apply to the same object.
                    val listener = callback
                    if (listener != null) {
                        val viewModel = ((listener as VideoEditorBridge).target as VideoEditorFragment).editorViewModel
                        // The observable itself is kept and its value is read again at each check
                        // below; a null value counts as disabled because it is compared with true.
                        val autoCutEnabled = viewModel.autoCutEnabled
                        Log.d("PrireNix", "onAutoCutTrackSelected = $track")
                        // Only the IDLE and DONE download states do anything here; for any other
                        // state the branch changes nothing.
                        val status = track.downloadState
                        // In the IDLE state, any music preview stops and the track is marked not
                        // applied before loading starts, and the load runs in the view model's
                        // scope using the track id and URL.
                        if (status == AutoCutStatus.IDLE) {
                            viewModel.stopMusicPreview()
                            viewModel.autoCutTrackApplied = false
                            val trackLoader = viewModel.trackLoader
                            val scope = viewModel.viewModelScope
                            val trackInfo = track.track
                            trackLoader.loadTrack(scope, trackInfo.id, trackInfo.trackUrl)
                        } else if (status == AutoCutStatus.DONE) {
                            // With auto cut on, the recommended effect is copied with start offset
                            // 0 and volume 1.0; if there is no recommended effect, the safe call
                            // leaves it null. The music effects are refreshed after that.
                            if (autoCutEnabled.value == true) {
                                viewModel.recommendedMusicEffect =
                                    viewModel.recommendedMusicEffect?.copy(startOnSourceMs = 0L, volume = 1.0f)
                                viewModel.refreshMusicEffects()
                            }
                            // This check decides the preview: with auto cut on, the track is
                            // marked applied and the music-only preview is swapped for the full
                            // preview; otherwise the track is marked not applied and the music
                            // preview restarts.
                            if (autoCutEnabled.value == true) {
                                viewModel.autoCutTrackApplied = true
                                viewModel.stopMusicPreview()
                                viewModel.startPreview()
                            } else {
                                viewModel.autoCutTrackApplied = false
                                viewModel.restartMusicPreview()
                            }
                        }
                    }
                    Unit
                }

                1 -> {
                    // The state is set before the request, so it changes even when no callback is
                    // attached. The nullable cast throws only when a callback of another type is
                    // set, and the same holds for actions 6, 7, 8, 19 and 20.
                    setState(102)
                    (callback as VideoEditorBridge?)?.handleRequest(2001)
                    Unit
                }

                2 -> {
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        // Playback pauses before the captions check, so it has stopped whichever
                        // outcome follows.
                        fragment.editorViewModel.pause()
                        val captionsChecker = fragment.editorViewModel.captionsChecker
                        // The fragment's current ranges are checked with false as the second
                        // argument; the result's ordinal picks the outcome.
                        val records = fragment.videoRanges.ranges
                        // Ordinals of the captions availability result
                        when (captionsChecker.check(records, false).ordinal) {
                            // Ordinals 0 and 1 open the captions tool screen with code 2, while 2
                            // and 3 only show a snackbar on the fragment's second view; the
                            // binding!! throws if the fragment has no binding.
                            0, 1 -> VideoEditorFragment.openToolScreen(fragment, CaptionsFragment::class, null, 2)
                            2 -> AppUi.createSnackbar(
                                fragment.binding!!.secondView as FrameLayout,
                                fragment.getString(R.string.captions_not_available_for_multiple_videos)
                            )
                            3 -> AppUi.createSnackbar(
                                fragment.binding!!.secondView as FrameLayout,
                                fragment.getString(R.string.captions_not_available_slideshow)
                            )
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    Unit
                }

                3 -> {
                    // Action 15 uses the same state code, 106.
                    setState(106)
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        fragment.editorViewModel.pause()
                        // With no host, playback is still paused but no dialog opens.
                        val host = fragment.editorHost
                        if (host != null) {
                            val activity = host as VideoCreationActivity
                            // The interactions dialog is shown on the activity's
                            // supportFragmentManager under the tag "EditorInteractionsDialog".
                            InteractionsFragment().show(activity.supportFragmentManager, "EditorInteractionsDialog")
                        }
                    }
                    Unit
                }

                4 -> {
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        fragment.editorViewModel.pause()
                        // The surface holder detached here belongs to the fragment binding's first
                        // view, cast to EditorOverlayView, and it is detached after the pause and
                        // before the blur editor opens; action 9 uses the same order.
                        fragment.editorViewModel.detachSurface(
                            (fragment.binding!!.firstView as EditorOverlayView).surfaceHolder
                        )
                        val host = fragment.editorHost
                        if (host != null) {
                            val ranges = fragment.videoRanges
                            (host as VideoCreationActivity).openBlurEditor(ranges, null)
                        }
                    }
                    Unit
                }

                5 -> {
                    // Unlike actions 4 and 9, this branch neither pauses playback nor detaches the
                    // surface before it changes the fragment container.
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        val host = fragment.editorHost
                        if (host != null) {
                            val ranges = fragment.videoRanges
                            val fragmentManager = (host as VideoCreationActivity).supportFragmentManager
                            // The container videoCreationFragmentContainer gets a PrireNix
                            // fragment built from the same ranges with true, under the tag
                            // "PrireNixFragment", and false is passed where action 9 passes true.
                            CommonHelpers.replaceFragment(
                                fragmentManager,
                                PrireNixFragmentFactory.newInstance(ranges, true),
                                "PrireNixFragment",
                                R.id.videoCreationFragmentContainer,
                                false
                            )
                        }
                    }
                    Unit
                }

                6 -> {
                    // Action 6 pairs state 108 with request 1001.
                    setState(108)
                    (callback as VideoEditorBridge?)?.handleRequest(1001)
                    Unit
                }

                7 -> {
                    // Action 7 pairs state 103 with request 2002.
                    setState(103)
                    (callback as VideoEditorBridge?)?.handleRequest(2002)
                    Unit
                }

                8 -> {
                    // Action 8 pairs state 101 with request 1000, then shows the filters on the
                    // overlay, which happens even when no callback is attached.
                    setState(101)
                    (callback as VideoEditorBridge?)?.handleRequest(1000)
                    showFilters(true)
                    Unit
                }

                9 -> {
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        fragment.editorViewModel.pause()
                        fragment.editorViewModel.detachSurface(
                            (fragment.binding!!.firstView as EditorOverlayView).surfaceHolder
                        )
                        val host = fragment.editorHost
                        if (host != null) {
                            val ranges = fragment.videoRanges
                            val activity = host as VideoCreationActivity
                            // Fails when the activity's view model is not initialized yet
                            activity.viewModel
                            // The weak reference is read right after it is created, while the
                            // local activity variable still holds the activity.
                            val activityRef = WeakReference<AppCompatActivity>(activity)
                            val hostActivity = activityRef.get()
                            if (hostActivity != null) {
                                val fragmentManager = hostActivity.supportFragmentManager
                                val musicEditor = MusicEditorFragment()
                                // The music editor reads the ranges from its arguments under the
                                // key "EXTRA_VIDEO_RANGES".
                                musicEditor.arguments = bundleOf("EXTRA_VIDEO_RANGES" to ranges)
                                // Over the editor, on the back stack: the music editor's back pops it (clearTimeline)
                                // and the editor, paused under it, is there again with its tracks.
                                CommonHelpers.addFragment(
                                    fragmentManager,
                                    musicEditor,
                                    "MusicEditorFragment",
                                    R.id.videoCreationFragmentContainer,
                                    true
                                )
                            }
                        }
                    }
                    Unit
                }

                10 -> {
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        // One finished callback, created with code 7, is shared by both export
                        // actions below.
                        val onExportFinished = ExportFinishedCallback(fragment, 7)
                        // The ranges sent to export are built by the view model from the
                        // fragment's ranges, and the same list is wrapped in a VideoRangeList.
                        val records = fragment.editorViewModel.buildExportRanges(fragment.videoRanges.ranges)
                        val viewModel = fragment.editorViewModel
                        val rangeList = VideoRangeList(records)
                        val showSaveOptions: Boolean = fragment.showSaveOptions
                        val dialogEvent = viewModel.dialogEvent
                        // For example, two ranges of 3000 ms at speed 1.0 and 5000 ms at speed 2.0
                        // give a total of 8000 and a maximum speed of 2.0, which go to the limit
                        // check. maxOf throws NoSuchElementException if the list is empty.
                        val totalDurationMs = records.sumOf { it.durationMs() }
                        val maxSpeed = rangeList.ranges.maxOf { it.speed }
                        // When the limit is exceeded, only DurationError is posted and no dialog
                        // opens.
                        if (viewModel.durationValidator.isWithinLimit(totalDurationMs, maxSpeed)) {
                            // The two actions differ only in their last argument, 0 or 1; the
                            // plain export goes to the confirm and skip paths, and the
                            // save-and-export variant goes to the paths that save a draft.
                            val exportAction = ExportAction(viewModel, rangeList, onExportFinished, 0)
                            val saveAndExportAction = ExportAction(viewModel, rangeList, onExportFinished, 1)
                            // Without save options, the confirm dialog gets the plain export with
                            // dialog code 2.
                            if (showSaveOptions) {
                                val draftMode = viewModel.draftMode
                                // Ordinals of the current draft mode
                                when (draftMode.ordinal) {
                                    // Draft mode ordinal 0 gives a confirm dialog for the plain
                                    // export with code 1, and ordinal 1 gives a confirm dialog
                                    // whose pending action wraps the save-and-export with code 27.
                                    0 -> dialogEvent.value =
                                        ConsumableValue(ConfirmExportDialog(ExportDialogAction(exportAction, 1)))
                                    1 -> dialogEvent.value =
                                        ConsumableValue(ConfirmExportDialog(PendingExportAction(saveAndExportAction, 27)))
                                    2, 3 -> {
                                        // UPDATE is chosen when the current draft has a parent,
                                        // otherwise SAVE.
                                        val draftAction = if (MiscUtils.hasParentDraft(viewModel.draftsManager)) {
                                            DraftAction.UPDATE
                                        } else {
                                            DraftAction.SAVE
                                        }
                                        // In the save-draft dialog, saving runs the draft action
                                        // together with the save-and-export and the current draft
                                        // mode, and skipping runs the plain export with code 0.
                                        val onSave = DraftDialogAction(draftAction, saveAndExportAction, draftMode, 6)
                                        val onSkip = ExportDialogAction(exportAction, 0)
                                        dialogEvent.value = ConsumableValue(SaveDraftDialog(draftAction, onSave, onSkip))
                                    }
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            } else {
                                dialogEvent.value = ConsumableValue(ConfirmExportDialog(ExportDialogAction(exportAction, 2)))
                            }
                        } else {
                            // The error is posted through errorEvent, which is separate from
                            // dialogEvent, so no dialog value is written.
                            viewModel.errorEvent.value = ConsumableValue(DurationError)
                        }
                    }
                    Unit
                }

                11 -> {
                    // As in action 0, a value that is null or of another type throws
                    // ClassCastException here.
                    val track = value as PrireNixTrackState
                    // State 111 is set before any view changes.
                    setState(111)
                    // Title and artist are written before the cover loads. The cover load is
                    // skipped when coverLoader is null.
                    binding.titleTextView.text = track.track.trackName
                    binding.subtitleTextView.text = track.track.artist
                    // The cover is loaded into the album image view from the track's image URL,
                    // rounded by the auto_cut_music_collection_image_rounding dimension; the
                    // remaining arguments are passed through to ImageLoading unchanged.
                    if (coverLoader != null) ImageLoading.loadWithOptions(
                        coverLoader,
                        binding.albumCoverImageView,
                        Uri.parse(track.track.imageUrl),
                        null,
                        null,
                        resources.getDimensionPixelSize(R.dimen.auto_cut_music_collection_image_rounding),
                        0,
                        220
                    )
                    val listener = callback
                    if (listener != null) {
                        val viewModel = ((listener as VideoEditorBridge).target as VideoEditorFragment).editorViewModel
                        // The music start offset comes from the recommended effect, or 0 when
                        // there is none, and it is set before the music preview restarts.
                        viewModel.musicStartOnSourceMs = viewModel.recommendedMusicEffect?.startOnSourceMs ?: 0L
                        viewModel.restartMusicPreview()
                    }
                    Unit
                }

                12 -> {
                    val listener = callback
                    if (listener != null) {
                        // The effects tool screen opens with code 14, the same code action 15 uses
                        // for captions, while action 2 opens captions with code 2.
                        VideoEditorFragment.openToolScreen(
                            ((listener as VideoEditorBridge).target as VideoEditorFragment),
                            EffectsFragment::class,
                            null,
                            14
                        )
                    }
                    Unit
                }

                13 -> {
                    // Actions 13 and 14 only show or hide the info panel and never read the
                    // callback.
                    binding.infoPanel.visibility = View.VISIBLE
                    Unit
                }

                14 -> {
                    binding.infoPanel.visibility = View.GONE
                    Unit
                }

                15 -> {
                    // This path opens captions with no availability check and no pause, unlike
                    // action 2.
                    setState(106)
                    val listener = callback
                    if (listener != null) {
                        VideoEditorFragment.openToolScreen(
                            ((listener as VideoEditorBridge).target as VideoEditorFragment),
                            CaptionsFragment::class,
                            null,
                            14
                        )
                    }
                    Unit
                }

                16 -> {
                    val listener = callback
                    if (listener != null) {
                        val host = ((listener as VideoEditorBridge).target as VideoEditorFragment).editorHost
                        if (host != null) {
                            (host as VideoCreationActivity).onBackPressed()
                        }
                    }
                    Unit
                }

                17 -> {
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        // The clip adjustment action runs through runFeatureAction for the
                        // ADJUST_CLIPS feature, with a FragmentAction created with code 5.
                        VideoEditorFragment.runFeatureAction(
                            fragment,
                            EditorFeature.ADJUST_CLIPS,
                            FragmentAction(fragment, 5)
                        )
                    }
                    Unit
                }

                18 -> {
                    val listener = callback
                    if (listener != null) {
                        val adapter = listener as VideoEditorBridge
                        Log.d("PrireNix", "onDeleteAutoCutTrack")
                        (adapter.target as VideoEditorFragment).editorViewModel.deleteAutoCutTrack()
                    }
                    Unit
                }

                19 -> {
                    // Actions 19 and 20 pair states 109 and 110 with requests 2005 and 2006.
                    setState(109)
                    (callback as VideoEditorBridge?)?.handleRequest(2005)
                    Unit
                }

                20 -> {
                    setState(110)
                    (callback as VideoEditorBridge?)?.handleRequest(2006)
                    Unit
                }

                21 -> {
                    val listener = callback
                    if (listener != null) {
                        val fragment = (listener as VideoEditorBridge).target as VideoEditorFragment
                        Log.d("PrireNix", "onSaveRecommendedSound")
                        val viewModel = fragment.editorViewModel
                        // launch returns at once, so the steps below run without waiting for
                        // saveRecommendedSound to finish.
                        viewModel.viewModelScope.launch(EmptyCoroutineContext) {
                            viewModel.saveRecommendedSound()
                        }
                        viewModel.stopMusicPreview()
                        // With auto cut on, the recommended effect, if any, is added to the music
                        // effects; otherwise the auto-cut track is deleted.
                        if (viewModel.autoCutEnabled.value == true) {
                            val effect = viewModel.recommendedMusicEffect
                            if (effect != null) {
                                viewModel.musicEffects.addMusicEffects(listOf(effect))
                            }
                        } else {
                            viewModel.deleteAutoCutTrack()
                        }
                        // Once the recommendation is handled, it is cleared and any preview job is
                        // cancelled and dropped, and playback pauses.
                        viewModel.recommendedMusicEffect = null
                        viewModel.previewJob?.cancel(null)
                        viewModel.previewJob = null
                        fragment.editorViewModel.pause()
                    }
                    // closeRecommendedSounds() runs even when no listener is attached.
                    closeRecommendedSounds()
                    Unit
                }

                22 -> {
                    // A null value is stored as is, while a non-Boolean value throws
                    // ClassCastException.
                    autoCutEnabled = value as Boolean?
                    Unit
                }

                23 -> {
                    // Actions 23 and 25 only call the overlay's own hideHint and closeTool.
                    hideHint()
                    Unit
                }

                24 -> {
                    val listener = callback
                    if (listener != null) {
                        val adapter = listener as VideoEditorBridge
                        Log.d("PrireNix", "onRecommendedSoundSearch")
                        val fragment = adapter.target as VideoEditorFragment
                        Log.d("PrireNix", "requestRecommendedSoundTrack")
                        val viewModel = fragment.editorViewModel
                        Log.d("EditorV1VM", "onGarneRexOpen")
                        // The view model is marked as having the music picker open, its playback
                        // state is synced and the music preview stops, all before the picker
                        // arguments are built.
                        viewModel.isGarneRexOpen = true
                        viewModel.syncPlaybackState()
                        viewModel.stopMusicPreview()
                        val requestViewModel = fragment.editorViewModel
                        val context = fragment.requireContext()
                        Log.d("EditorV1VM", "Request audio track")
                        // The picker arguments use every music source, the project's total
                        // duration, the current music offset (0 when the observable has no value)
                        // and the current track.
                        val args = GarneRexArgs.create(
                            MusicSourceType.ALL,
                            null,
                            requestViewModel.projectInfo.totalDurationMs,
                            (requestViewModel.musicOffsetMs.value ?: 0).toLong(),
                            requestViewModel.currentTrack
                        )
                        // createScreen has three outcomes: an intent is launched with a weak
                        // reference to the fragment and a TrackPickedCallback created with code 7;
                        // content that is already picked goes straight to onTrackPicked as
                        // TrackData; and null is only logged as a warning.
                        when (val result = requestViewModel.garneRex.createScreen(context, args)) {
                            is MusicPickIntent -> {
                                val launchViewModel = fragment.editorViewModel
                                val fragmentRef = WeakReference(fragment)
                                val intent = result.intent
                                val onPicked = TrackPickedCallback(fragment, 7)
                                launchViewModel.garneRex.launch(fragmentRef, intent, onPicked)
                            }
                            is PickedMusic -> fragment.onTrackPicked(result.content as TrackData)
                            null -> Log.w("EditorV1Fragment", "Cannot pick music: No implementation", null)
                        }
                    }
                    Unit
                }

                25 -> {
                    closeTool()
                    Unit
                }

                else -> {
                    // Unknown action codes set state 109 and do nothing more, even when a callback
                    // is attached.
                    setState(109)
                    Unit
                }
            }
        }
    }
}
