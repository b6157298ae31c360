/*
 * Turns camera-screen callbacks into fragment and view-model calls, with the kind number fixed at
 * construction choosing one branch per instance. The branches cover the chosen sound track, effect
 * actions, camera activity, window insets, camera facing, overlay colour, capture modes, flash,
 * mic, music picking and gallery results. Several pairs of kinds run identical code: 4 and 12, 6
 * and 7, 8 and 9, 15 and 16, 17 and 18, 19 and 20, 21 and 22, 25 and 26. Kind 23 may build a
 * kind-27 instance and hand it to a launcher, so a picked track comes back through onTrackPicked.
 * Every kind without its own branch, 28 included, treats its argument as gallery results.
 */
package camera

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.WindowInsets
import androidx.lifecycle.viewModelScope
import app.crypto.legacy.ErrorReporter2
import app.effects7.BaseActions
import app.effects7.CameraLayoutType
import app.effects7.EffectCommandProvider
import app.gallery3.MusicSourceType
import app.gallery3.TrackData
import app.stories.ContentItem
import app.stories.RequestUi
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.circliva.circliva.R
import dispatchers.AppDispatchers
import kotlinx.coroutines.launch
import media.ImageUtils
import app.camera.TimeLineMode
import app.crypto.legacy.ErrorReporter as ErrorUtils
import java.lang.ref.WeakReference

/**
 * Each branch casts p1 to the type it expects, so an argument of another type throws a cast
 * exception.
 */
class CameraFragmentCallbacks(private val fragment: CameraFragment, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null track means the sound was cleared; the code below then hides the delete
                // control and resets the player.
                val track = p1 as TrackData?
                val overlay = fragment.binding.cameraOverlay
                val title = track?.title
                var artist = track?.artist
                overlay.selectedSoundPath = title
                // selectedSoundPath always takes the title, but the top view text only changes while top
                // add-audio is supported.
                if (overlay.getSupportsTopAddAudio()) {
                    // Example with title A and artist B: with no subtitle line the description
                    // becomes "A - B" and the subtitle is blanked; with a subtitle line the
                    // description is A and the subtitle B.
                    if (title != null && artist != null) {
                        overlay.getAddSoundTopView()?.setDescriptionGravity(Gravity.START)
                        val topView = overlay.getAddSoundTopView()
                        // Without a subtitle line the artist is shown next to the title
                        if (topView == null || !topView.subtitleAvailable) {
                            overlay.selectedSoundPath = title
                            if (artist.isNotEmpty()) {
                                overlay.selectedSoundPath = "${overlay.selectedSoundPath} - $artist"
                            }
                            artist = ""
                        }
                    }
                    // With no track, selectedSoundPath is null and the default music description
                    // is shown instead.
                    overlay.getAddSoundTopView()?.setDescription(
                        overlay.selectedSoundPath ?: overlay.context.getString(R.string.control_description_music)
                    )
                    // A null artist gives an empty subtitle.
                    overlay.getAddSoundTopView()?.setSubtitle(artist ?: "")
                }
                overlay.updateAddSoundViews()
                overlay.setTrackDeleteVisibility(track != null)
                val viewModel = fragment.viewModel
                var changed = true
                // While track changes are blocked, the selection is cleared without touching the
                // player, and the timeline is not rebuilt.
                if (viewModel.isTrackChangeBlocked()) {
                    viewModel.selectedTrackData = null
                    changed = false
                } else {
                    // The player is reset or prepared even when the same track is chosen again;
                    // only the change notification below depends on the track being different.
                    val player = viewModel.editorHolderRef
                    if (track == null) {
                        player.reset(true)
                    } else {
                        player.prepareTrack(track.localUri)
                    }
                    // Choosing the track that is already selected leaves changed false, so
                    // onTrackChanged and the timeline rebuild are skipped.
                    if (viewModel.selectedTrackData != track) {
                        viewModel.selectedTrackData = track
                        viewModel.onTrackChanged(track != null)
                    } else {
                        changed = false
                    }
                }
                if (changed) {
                    // The timeline mode is rebuilt from the view model's current parameters and
                    // pushed to the overlay, so both hold the same instance.
                    fragment.timeLineMode = TimeLineMode(fragment.viewModel.timelineParams())
                    fragment.binding.cameraOverlay.setTimeLineMode(fragment.timeLineMode)
                }
            }

            1 -> {
                val p = p1 as BaseActions
                // Records the effect's position before any selection is applied.
                fragment.pipPending = p.effect.position
                val viewModel = fragment.viewModel
                val imageLoader = fragment.imageLoader
                // Effect loading runs on the IO dispatcher and is not awaited, so the code below
                // runs before it finishes.
                viewModel.viewModelScope.launch(AppDispatchers.instance.io) {
                    viewModel.loadEffects(imageLoader)
                }
                // Only EffectCommandProvider actions touch the layout selection.
                if (p is EffectCommandProvider) {
                    val layoutsDialog = fragment.findLayoutsDialog()
                    if (layoutsDialog != null && layoutsDialog.isVisible) {
                        val vm1 = fragment.viewModel
                        val v = vm1.overlayController.resolveSelectedItem()
                        // While the layouts dialog is showing, a selected item in an active
                        // overlay corner has its effect state refreshed with its own mode.
                        if (v != null && EffectCategories.ACTIVE_OVERLAYS.contains(v.corner)) {
                            vm1.updateEffectState(v, v.mode)
                        }
                    }
                    val selected = fragment.viewModel.overlayController.resolveSelectedItem()
                    val pending = fragment.viewModel.overlayController.pendingRequest
                    // The second argument is true when there is no pending request or it has no
                    // position.
                    fragment.applyPipSelection(selected, pending?.position == null)
                }
            }

            2 -> {
                val b = p1 as Boolean
                val cb = fragment.hostActivity
                // With no host activity the change is dropped; otherwise the host must be a
                // VideoCreationActivity.
                if (cb != null) {
                    (cb as VideoCreationActivity).onCameraActiveChanged(b)
                }
            }

            3 -> {
                val insets = p1 as WindowInsets
                // Only the top offset is replaced; copy keeps every other bounds field.
                fragment.viewModel.updatePipBounds(
                    fragment.viewModel.pipBounds.copy(
                        topOffset = insets.systemWindowInsetTop
                    )
                )
            }

            // Same facing toggle as kind 12.
            4 -> {
                val viewModel = fragment.viewModel
                // A null or 0 facing counts as 2. The value 2 switches to 3 and anything else
                // switches to 2, so 3 becomes 2.
                viewModel.setFacing(
                    if ((viewModel.facingLiveData.value
                            ?.facing
                            ?: 0)
                                .let { if (it == 0) 2 else it } == 2
                    ) 3 else 2
                )
            }

            5 -> {
                val integer = p1 as Int
                val b = fragment.binding.cameraOverlayContainer
                // p1 is a colour int applied to the overlay container background.
                b.setBackgroundColor(integer)
            }

            6 -> {
                // Kinds 6 and 7 send the same state.
                fragment.viewModel.handleState(ToggleColorEffects())
            }

            7 -> {
                fragment.viewModel.handleState(ToggleColorEffects())
            }

            8 -> {
                // Kinds 8 and 9 send the same state.
                fragment.viewModel.handleState(ToggleMasks())
            }

            9 -> {
                fragment.viewModel.handleState(ToggleMasks())
            }

            // p1 is an index into the modes the view model currently offers.
            10 -> {
                val intValue = p1 as Int
                val list = fragment.viewModel.availableModes()
                // Indexes at or past the list size are ignored; a negative index passes this check
                // and ends in the failure report below.
                if (intValue < list.size) {
                    // With a single mode, index 0 selects it.
                    if (list.size == 1) {
                        fragment.viewModel.setMode(list[0])
                    } else if (list.size == 2) {
                        // With two modes, index 1 takes a photo when PHOTO is among them and
                        // otherwise selects the second mode.
                        if (intValue != 0) {
                            if (intValue != 1) {
                                ErrorUtils.fail("Unknown camera record mode!")
                            } else {
                                if (list.contains(MediaType.PHOTO)) {
                                    fragment.takePhoto()
                                } else {
                                    fragment.viewModel.setMode(list[1])
                                }
                            }
                        } else {
                            fragment.viewModel.setMode(list[0])
                        }
                    } else {
                        // With three or more modes, index 2 always takes a photo instead of
                        // selecting list[2]. With four modes, index 3 reaches the failure report.
                        if (intValue != 0) {
                            if (intValue != 1) {
                                if (intValue != 2) {
                                    ErrorUtils.fail("Unknown camera record mode!")
                                } else {
                                    fragment.takePhoto()
                                }
                            } else {
                                fragment.viewModel.setMode(list[1])
                            }
                        } else {
                            fragment.viewModel.setMode(list[0])
                        }
                    }
                }
            }

            11 -> {
                fragment.confirmSelection()
            }

            12 -> {
                val viewModel = fragment.viewModel
                viewModel.setFacing(
                    if ((viewModel.facingLiveData.value
                            ?.facing
                            ?: 0)
                                .let { if (it == 0) 2 else it } == 2
                    ) 3 else 2
                )
            }

            13 -> {
                fragment.handleBackPressed()
            }

            14 -> {
                val viewModel = fragment.viewModel
                val activity = fragment.requireActivity()
                // With permission granted the gallery opens in the NORMAL layout; otherwise the
                // activity is asked for gallery permissions and the gallery stays closed.
                if (viewModel.musicPlayer.isGranted(activity)) {
                    fragment.openGallery(CameraLayoutType.NORMAL)
                } else {
                    Log.d("CameraFragment", "requestGalleryPermissions")
                    (fragment.requireActivity() as VideoCreationActivity).requestGalleryPermissions()
                }
            }

            15 -> {
                // Kinds 15 and 16 send the same state.
                fragment.viewModel.handleState(SpeedPickerState())
            }

            16 -> {
                fragment.viewModel.handleState(SpeedPickerState())
            }

            17 -> {
                fragment.openPipSettings()
            }

            18 -> {
                fragment.openPipSettings()
            }

            19 -> {
                val viewModel = fragment.viewModel
                // Flips the flash; a null flash state counts as off, so the first toggle turns it
                // on.
                viewModel.setFlash(
                    viewModel.flashState.value != true
                )
            }

            20 -> {
                val viewModel = fragment.viewModel
                viewModel.setFlash(
                    viewModel.flashState.value != true
                )
            }

            21 -> {
                fragment.toggleMic()
            }

            22 -> {
                fragment.toggleMic()
            }

            23 -> {
                val track = fragment.viewModel.selectedTrackData
                val vm = fragment.viewModel
                val context = fragment.requireContext()
                val config = vm.config
                val tracker = vm.timeline
                // The recorded timeline length caps the track when positive, otherwise the
                // configured maximum does. Example: 12000 ms recorded gives 12000; nothing
                // recorded gives maxRecordedTotalVideoDurationMs.
                val maxDuration =
                    if (tracker.getTotalDurationMs() > 0L) tracker.getTotalDurationMs() else config.maxRecordedTotalVideoDurationMs
                val bundle = ImageUtils.buildTrackExtras(
                    MusicSourceType.ALL,
                    track,
                    config.minRecordedTotalVideoDurationMs,
                    maxDuration,
                    vm.savedStateRef
                )
                // The screen either needs a UI request, which is launched, or returns content at
                // once.
                val result = vm.cameraSwitchRef.createScreen(context, bundle)
                when (result) {
                    is RequestUi -> {
                        val w = fragment.viewModel
                        // The launcher gets the fragment only through a WeakReference, plus a
                        // kind-27 callback for the result.
                        val reference = WeakReference(fragment)
                        val intent = result.intent
                        w.cameraSwitchRef.launch(
                            reference,
                            intent,
                            CameraFragmentCallbacks(fragment, 27)
                        )
                    }

                    is ContentItem -> fragment.onTrackPicked(result.content as TrackData?)
                    // A null result is only logged; nothing is selected.
                    null -> Log.w(
                        "CameraFragment",
                        "handlePickMusicFromSource: unhandled state - null",
                        null
                    )
                    else -> {
                        // Any other result type is reported as an unexpected state.
                        ErrorReporter2.unexpectedState()
                    }
                }
            }

            24 -> {
                // Clears the music selection.
                fragment.viewModel.selectMusic(null)
            }

            25 -> {
                fragment.openLayoutsDialog()
            }

            26 -> {
                fragment.openLayoutsDialog()
            }

            27 -> {
                // Receives the track picked through the launch in kind 23; a null track is passed
                // on as is.
                fragment.onTrackPicked(p1 as TrackData?)
            }

            29 -> {
                fragment.openColorPicker()
            }

            30 -> {
                // Opens the gallery with the view model's effect selector as the layout type.
                fragment.openGallery(fragment.viewModel.effectSelector)
            }

            else -> {
                // A null list becomes an empty one. Results are dropped when there is no gallery
                // handler; otherwise they go to it with the saved gallery state.
                val list = p1 as List<*>?
                val handler = fragment.galleryHandler
                if (handler != null) {
                    val v = fragment.galleryState
                    (handler as VideoCreationActivity).handleGalleryResult(Bundle.EMPTY, list ?: emptyList<Any>(), v)
                }
            }
        }
    }
}
