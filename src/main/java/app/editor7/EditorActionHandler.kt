/*
 * Turns editor events into updates of the editor fragment's views, sheets, adapters and undo
 * stacks. A handler is built with the fragment and an action number, and each call picks one
 * branch by that number, casts the payload to the type that branch expects, and reads from or
 * writes to the presenter's view model, binding and child fragments. The undo and redo branches
 * move entries between the two stacks of the view model's undo manager. Selection, range and
 * position branches update the timeline and the board view.
 */
package app.editor7

import analytics.EditorFeature
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.blur.ZoomableBlurView
import app.decoder.EditorUtils
import app.editor.ui.DelayedStartLambda
import app.editor.ui.EffectTimeObserver
import app.editor.ui.PlayerViewPortParams
import app.editor.ui.TimelineEffects
import app.editor.ui.TimelineRequest
import app.editor4.VideoPlaylist
import app.editor7.TimelineActionHandler as EditorViewModelCallbacks
import app.editor9.DurationStatus
import app.editor9.TextStyle
import app.editor9.UndoRedoPair
import app.editor9.UndoRedoState
import app.effects7.CameraLayoutType
import app.firebase.Assertions
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue
import app.ui.AppUi
import app.ui.binding2.TextEditorBinding2
import dispatchers.AppDispatchers
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.circliva.circliva.R
import editor.stickers.StickersDialogFragment
import effects2.CheckableEffectsBundle
import effects2.TimelineItem
import effects3.BlurEffect
import effects3.ObjectEffect
import kotlinx.coroutines.launch
import ranges.RangeChecks
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * The class is both a one-argument function and a LiveData Observer, so one instance can be passed
 * as a callback or registered on live data. The actionId is fixed at construction and decides the
 * payload type every call must carry.
 */
class EditorActionHandler(
    val presenter: EditorFragment,
    val actionId: Int
) : (Any?) -> Any?, Observer<Any?> {
    /** The editor observes its live data with these handlers too. */
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    /**
     * Returns Unit for every handled case. It returns null only when a board child is missing
     * during selection. Any id without its own branch (1, 2, 3, 10 and others) falls to the last
     * branch and must carry a DurationStatus, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            0 -> {
                // A null payload is treated as an empty list. Nothing happens if the fragment has
                // no gallery result handler.
                @Suppress("UNCHECKED_CAST") val items = p1 as List<Uri>? ?: emptyList()
                presenter.galleryResultHandler?.let { handler ->
                    handler.handleGalleryResult(Bundle.EMPTY, items, CameraLayoutType.ADD_TO_VIDEO_EDITING)
                }
            }

            4 -> {
                val viewModel = presenter.viewModel
                // Playback stops first, so the restored snapshot is not overwritten by a running
                // player.
                viewModel.stopPlayback()
                val undoManager = viewModel.undoManager
                val undoStack = undoManager.undoStack
                var newId: UndoRedoPair? = null
                if (!undoStack.isEmpty()) {
                    // isUndo is set before the pop, so the restoring handler can tell which
                    // direction it runs in.
                    undoManager.isUndo = true
                    // For example, with the undo stack holding A and then B, B is popped and
                    // pushed on the redo stack, and B.undoHandler gets B's snapshot. A later redo
                    // pops B back onto the undo stack.
                    newId = undoStack.pop()
                    undoManager.redoStack.push(newId)
                }
                Log.d("VEV2VM", "Undo action = $newId")
                // The button state is refreshed before the handler runs, so it already reflects
                // the moved entry.
                viewModel.updateUndoRedoState()
                if (newId == null) {
                    // With an empty stack, nothing is popped and the view state is reset.
                    viewModel.resetViewState()
                } else {
                    newId.undoHandler.invoke(newId.snapshot)
                }
            }

            5 -> {
                val viewModel = presenter.viewModel
                viewModel.stopPlayback()
                val undoManager = viewModel.undoManager
                val redoStack = undoManager.redoStack
                var newId: UndoRedoPair? = null
                if (!redoStack.isEmpty()) {
                    // Mirrors the undo branch: the redo entry returns to the undo stack, and its
                    // redoHandler replays the same snapshot.
                    undoManager.isUndo = false
                    newId = redoStack.pop()
                    undoManager.undoStack.push(newId)
                }
                Log.d("VEV2VM", "Redo action = $newId")
                viewModel.updateUndoRedoState()
                if (newId == null) {
                    viewModel.resetViewState()
                } else {
                    newId.redoHandler.invoke(newId.snapshot)
                }
            }

            6 -> {
                val snackbarData = p1 as ConsumableValue<*>
                // A message resource of 0 means there is nothing to show.
                val msgRes = (snackbarData.value as Number).toInt()
                if (msgRes != 0) {
                    val msg = presenter.resolveText(msgRes)
                    // The snackbar goes over the first open sheet, checked in this order: effects
                    // sheet, stickers dialog, draw sheet. Only when none is open does it go to the
                    // bottom bar.
                    val effectsSheet = presenter.childFragmentManager.findFragmentByTag("EffectsV2BottomSheet") as? EffectsBottomSheetFragment
                    if (effectsSheet != null) {
                        // If a sheet is found but its dialog has no window decor view, nothing is
                        // shown, and no other target is tried.
                        val decor = (effectsSheet.dialog?.window?.decorView ?: return Unit)
                        AppUi.showAnchoredSnackbar(decor, effectsSheet.binding.snackbarAnchor, msg)
                        return Unit
                    }
                    val stickersSheet = presenter.activity?.supportFragmentManager?.findFragmentByTag("EditorStickersDialog") as? StickersDialogFragment
                    if (stickersSheet != null) {
                        val decor = (stickersSheet.dialog?.window?.decorView ?: return Unit)
                        AppUi.showAnchoredSnackbar(decor, stickersSheet.binding.snackbarAnchor, msg)
                        return Unit
                    }
                    val drawSheet = presenter.drawBottomSheet
                    if (drawSheet != null) {
                        val decor = (drawSheet.dialog?.window?.decorView ?: return Unit)
                        AppUi.showAnchoredSnackbar(decor, drawSheet.binding.snackbarAnchor, msg)
                        return Unit
                    }
                    AppUi.createSnackbar(presenter.binding.bottomBar, msg)
                }
            }

            7 -> {
                // Null when nothing is selected (the selection starts so, and a restored session clears it).
                val item = p1 as TimelineItem?
                presenter.binding.timeline.setSelectedEffect(item)
                // The board view brings the selected effect's view to the front and keeps blur
                // selection in step with the timeline selection.
                val boardView = presenter.binding.board
                val selectedEffect = item as? ObjectEffect
                if (selectedEffect != null) {
                    EditorUtils.describeEffect(selectedEffect)
                }
                var effectView: View? = null
                // Views are matched by the stableUuid of the effect attached to each child. The
                // first match wins.
                for (i in 0 until boardView.childCount) {
                    val child: View? = boardView.getChildAt(i)
                    if (child == null) {
                        Assertions.fail()
                        // A missing child fails an assertion and ends the whole call with null,
                        // before currentEffects is reassigned.
                        return null
                    }
                    val effect = BoardView.effectOf(child)
                    if (effect?.stableUuid == selectedEffect?.stableUuid) {
                        effectView = child
                        break
                    }
                }
                effectView?.bringToFront()
                // When anything other than a blur is selected, every selected blur model and its
                // view are deselected, and other models pass through unchanged.
                if (selectedEffect !is BlurEffect) {
                    boardView.currentEffects = boardView.currentEffects.map { effectModel ->
                        if (effectModel !is BlurEffect || !effectModel.selected) {
                            return@map effectModel
                        }
                        val id = effectModel.uuid
                        var viewX: View? = null
                        for (boardIndex in 0 until boardView.childCount) {
                            val child: View? = boardView.getChildAt(boardIndex)
                            if (child == null) {
                                Assertions.fail()
                                // This return leaves invoke itself, because map is inline, so the
                                // board keeps its previous effects set.
                                return null
                            }
                            val boardId = BoardView.effectOf(child)
                            if (boardId?.stableUuid == id) {
                                viewX = child
                                break
                            }
                        }
                        (viewX as? ZoomableBlurView)?.isSelected = false
                        effectModel.copy(selected = false)
                    }.toSet()
                } else {
                    // When a blur is selected, each blur model is marked selected only if its uuid
                    // equals the selected one. For example, with blurs X and Y and Y selected, X
                    // becomes unselected and Y selected, in both the model and the matching
                    // ZoomableBlurView.
                    boardView.currentEffects = boardView.currentEffects.map { effectModel ->
                        if (effectModel !is BlurEffect) {
                            return@map effectModel
                        }
                        val id = effectModel.uuid
                        val isSelected = id == selectedEffect.uuid
                        var viewX: View? = null
                        for (boardIndex in 0 until boardView.childCount) {
                            val child: View? = boardView.getChildAt(boardIndex)
                            if (child == null) {
                                Assertions.fail()
                                return null
                            }
                            val boardId = BoardView.effectOf(child)
                            if (boardId?.stableUuid == id) {
                                viewX = child
                                break
                            }
                        }
                        (viewX as? ZoomableBlurView)?.isSelected = isSelected
                        effectModel.copy(selected = isSelected)
                    }.toSet()
                }
            }

            8 -> {
                // This and the other list branches below hand the payload to one adapter's
                // submitList, and a null list passes through. The call is skipped while that
                // adapter does not exist.
                @Suppress("UNCHECKED_CAST") val items = p1 as List<Any>?
                presenter.transitionAdapter?.submitList(items)
            }

            9 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any>?
                presenter.pixelationAdapter?.submitList(effects)
            }

            11 -> {
                val viewModel = presenter.viewModel
                Log.d("VEV2VM", "toggle play")
                val playerHelper = viewModel.playerStateHelper
                // A null playing state counts as not playing, so toggling then starts playback.
                val currentPlaying = playerHelper.playingState.value == true
                playerHelper.togglePlayback(!currentPlaying, false)
            }

            13 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any>?
                presenter.musicAdapter?.submitList(effects)
            }

            14 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any?>?
                presenter.toolbarAdapter?.submitList(effects)
            }

            16 -> {
                val range = p1 as VideoRecordRange?
                val timeline = presenter.binding.timeline
                val timelineView = timeline.binding
                val videoContainer = timelineView.timelineVideoContainer
                if (range != null) {
                    // A non-null range is validated before it reaches the container. A null range
                    // clears the selection.
                    RangeChecks.check(range)
                }
                videoContainer.selectedRange = range
                val redrawTask = videoContainer.layoutRunnable
                // Removing any pending layout runnable before posting keeps at most one of them
                // queued, however many ranges arrive in one frame.
                videoContainer.removeCallbacks(redrawTask)
                videoContainer.post(redrawTask)
                videoContainer.invalidate()
                // The timeline scroll is updated after the range and redraw are set.
                timeline.updateScroll()
            }

            17 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any>?
                presenter.effectAdapter?.submitList(effects)
            }

            18 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any>?
                presenter.overlayAdapter?.submitList(effects)
            }

            20 -> {
                val color = p1 as Int
                // A non-null Int is required. The color is ignored while the draw sheet is not
                // open.
                presenter.drawBottomSheet?.selectColor(color, true)
            }

            22 -> {
                // Effects observer
                val effectsBundle = p1 as CheckableEffectsBundle?
                if (effectsBundle == null) return Unit
                effectsBundle.toString()
                presenter.bottomControls?.apply {
                    setPanelVisible(true)
                    setTimelineVisible(true)
                }
                // An effects sheet that is already visible is reused under its tag, and a new one
                // is created only otherwise.
                val fragment: EffectsBottomSheetFragment? = if (presenter.isEffectsSheetVisible()) {
                    presenter.childFragmentManager.findFragmentByTag("EffectsV2BottomSheet") as? EffectsBottomSheetFragment
                } else {
                    // The first item must be an CheckableEffect or null, or the cast throws. An empty bundle
                    // gives a null typeId and passes false.
                    val typeId = (effectsBundle.items.firstOrNull() as CheckableEffect?)?.effect?.typeId
                    EffectsBottomSheetFragment.Companion.newInstance(
                        effectsBundle.name,
                        presenter.sheetType,
                        typeId != null && typeId == 2007,
                        false
                    ).also {
                        // Shown at once: the effects set below scroll the sheet's list as they are committed.
                        it.showNow(presenter.childFragmentManager, "EffectsV2BottomSheet")
                        // The image loader is set after showNow, on the adapter of the sheet that
                        // has just been shown.
                        it.effectsAdapter.imageLoading = presenter.imageLoading
                    }
                }
                if (fragment != null) {
                    // Callback, dismiss listener and data are applied to both reused and new
                    // sheets. The data comes last, after the adapter callback is in place.
                    fragment.effectsAdapter.callback = presenter.colorCallback
                    fragment.dialog?.setOnDismissListener(EditorDismissListener(presenter, 0))
                    fragment.setEffectsData(effectsBundle)
                }
            }

            23 -> {
                val state = p1 as UndoRedoState
                val editorBinding = presenter.binding
                // The sticker and stage views follow canUndo, and the preview image and overlay
                // views follow canRedo.
                editorBinding.sticker.isEnabled = state.canUndo
                editorBinding.stage.isEnabled = state.canUndo
                editorBinding.previewImage.isEnabled = state.canRedo
                editorBinding.overlay.isEnabled = state.canRedo
            }

            24 -> {
                p1 as Boolean
                // True means playing, so the button shows the pause icon, and false shows the play
                // icon.
                val res = if (p1) R.drawable.ic_video_editor_pause else R.drawable.ic_video_editor_play
                presenter.binding.confirmButton.setImageResource(res)
            }

            25 -> {
                val playlist = p1 as VideoPlaylist
                presenter.binding.timeline.setVideoPlaylist(playlist)
            }

            26 -> {
                // The same position in milliseconds moves the timeline playhead and the board's
                // displayed effects.
                val pos = p1 as Long
                presenter.binding.timeline.setPlayerPosition(pos)
                presenter.binding.board.setPosition(pos)
            }

            27 -> {
                val callback = p1 as PlayerViewPortParams
                val editorBinding = presenter.binding
                // The new player viewport goes to the draw, board and pipette views, so overlays
                // line up with the video. The board is then positioned at the reported player
                // time.
                editorBinding.drawView.setScreenViewport(callback.viewPort)
                editorBinding.board.screenViewport = callback.viewPort
                editorBinding.pipette.screenViewport = callback.viewPort
                editorBinding.board.setPosition(callback.playerPositionMs)
            }

            28 -> {
                val isActive = p1 as Boolean
                // Only the video container's activated state changes, not the selection or range.
                presenter.binding.timeline.binding.timelineVideoContainer.isActivated = isActive
            }

            else -> {
                val status = p1 as DurationStatus
                val timeline = presenter.binding.timeline
                // Without an action callback the text is empty, so the label reads " / ". If
                // formatDuration gives "0:15", the label reads " / 0:15".
                val durationText = timeline.actionCallback?.formatDuration(status.valueMs) ?: ""
                val durationView = timeline.binding.timelineDurationLabel
                durationView.text = " / " + durationText
                // A valid duration is drawn in scorpion and an invalid one in torch_red.
                if (status.isValid) {
                    durationView.setTextColor(durationView.resources.getColor(R.color.scorpion))
                } else {
                    durationView.setTextColor(durationView.resources.getColor(R.color.torch_red))
                }
            }
        }
        return Unit
    }
}
