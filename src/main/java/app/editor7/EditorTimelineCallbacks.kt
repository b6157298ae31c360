/*
 * Connects the timeline, lower-third and text callbacks to an EditorFragment. Each method reads or
 * changes `fragment.viewModel`, covering playback, selection, thumbnails, the undo stack and style
 * settings, or it changes the fragment's views. The object keeps no state of its own besides the
 * fixed 500 ms bound. Many handlers return early while the speed, volume, effects or drag-drop
 * sheet is visible, or while captions are being processed. Clip and effect edits are recorded as
 * UndoRedoPair snapshots whose undo and redo use the same handler.
 */
package app.editor7

import analytics.ActionType
import editor.pause
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.decoder.EditorUtils
import app.editor4.ThumbParams
import app.editor9.AspectRatioDefaults
import app.editor9.Snapshot
import app.editor9.UndoRedoPair
import app.effects.transition.TransitionData
import app.gallery3.CheckableData
import app.gallery3.DurationFormatter
import app.parcel.base.VideoRecordRange
import app.stories.TextAlignment
import app.video.TrackUtils
import clips.EffectClip
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect as MusicClip
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.circliva.circliva.R
import editor.timeline.Frame
import effects2.TimelineItem
import messages.MessageUtils
import panels.EditorPanel

class EditorTimelineCallbacks(private val fragment: EditorFragment) : EditorCallbacks,
    TimelineSource {

    /**
     * Read from the project state on every access, never cached.
     */
    override val timelineDurationMs: Long
        get() = with(fragment) { viewModel.projectState.projectDuration }

    override fun setClipSource(source: Frame?, clip: TimelineItem?) {
        with(fragment.viewModel) {
            Log.d("VEV2VM", "onTimelineActionStarted")
            // Playback stops even when `clip` is null; only a non-null clip changes the selection.
            stopPlayback()
            if (clip != null) {
                editorManager.selectEffect(clip, true)
            }
        }
    }

    override fun applyFilter(params: ThumbParams) {
        val viewModel = fragment.viewModel
        val timelineManager = viewModel.thumbnailHelper
        val videos = viewModel.timelineVideos
        val positionMs = viewModel.positionMs
        val scale = params.scale
        // The image count is per screen times the scale: 8 per screen at scale 3 asks for 24.
        var thumbsConfig: ThumbsConfig? = ThumbsConfig(
            params.imageWidth,
            params.imageHeight,
            params.numImagesPerScreen * scale,
            timelineManager.settings.thumbSize,
            false
        )
        // Skip reloading when the same config is already being loaded
        if (thumbsConfig == timelineManager.thumbsConfig && timelineManager.thumbsJob != null) {
            thumbsConfig = null
        }
        // The new config is stored before update, so the next call compares against it. A
        // different config, or no running job, always triggers a reload.
        if (thumbsConfig != null) {
            timelineManager.scale = scale
            timelineManager.thumbsConfig = thumbsConfig
            timelineManager.update(videos, positionMs, true)
        }
    }

    override fun seekTo(positionMs: Long, isUserAction: Boolean) {
        with(fragment.viewModel) {
            currentPositionMs = positionMs
            // The Long position is narrowed with toInt, which wraps for values above Int.MAX_VALUE
            // milliseconds. Pausing right after the seek leaves the preview stopped at the new
            // point.
            playerStateHelper.seekTo(positionMs.toInt())
            playerStateHelper.pause(false, false)
        }
    }

    override fun isPlaying(): Boolean = true

    // The preview's position, which seekTo above moves (the effect rows read it through getPosition).
    override fun getCurrentPositionMs(): Long = fragment.viewModel.getPositionMs()

    // The timeline's end: the project's duration, as timelineDurationMs gives it (the effect rows' getEndTime).
    override fun getEndTimeMs(): Long = timelineDurationMs

    // Stops the preview where it is, as the view model's own pause (onPause) does.
    override fun pause() = fragment.viewModel.stopPlayback()

    override fun removeEffect(effect: VideoRecordRange) {
        val viewModel = fragment.viewModel
        viewModel.run {
            val effects = timelineManager.videoPlaylist.videos()
            val oldEffect = effects.find { it.mediaId == effect.mediaId }
            // If the playlist already holds an equal clip, nothing happens and no undo step is
            // added.
            if (oldEffect == effect) return
            if (oldEffect == null) {
                Log.w("VEV2VM", "Cannot update video: not found", null)
                return
            }

            sendAnalyticsEvent(ActionType.UPDATE)
            // The snapshot keeps the old clip, its replacement and the current caption effects.
            // Undo and redo both call updateClip with this same snapshot.
            Snapshot(
                selectedVideo = oldEffect,
                redoVideos = listOf(effect),
                undoCaptionEffects = editorManager.captionEffects
            ).also { snapshot ->

                fun doAction(data: Snapshot) = updateClip(data)

                addUndoableAction(
                    UndoRedoPair(
                        snapshot = snapshot,
                        undoHandler = ::doAction,
                        redoHandler = ::doAction
                    )
                )
                // The edit is applied here, once, right after the pair is registered.
                doAction(snapshot)
            }
        }
    }

    override fun selectEffect(effect: VideoRecordRange) {
        TrackUtils.checkTrack(effect)
        with(fragment) {
            // Ignored while captions are being processed or the speed or volume sheet is open.
            if (viewModel.captionsAvailability.isInProgress() || isSpeedSheetVisible() || isVolumeSheetVisible()) return
            if (isDragDropVisible()) {
                Log.d("VEV2EditorFragment", "Video drag drop bottom sheet is already visible")
                return
            }

            viewModel.stopPlayback()
            viewModel.resetViewState()
            // With no playlist yet the list is empty. `selectedIndex` is -1 when no video shares
            // the clip's mediaId.
            val sourceVideos = viewModel.playlistLive.value?.videos ?: emptyList()
            val items = sourceVideos.map { CheckableData(it, false) }
            val selectedIndex = sourceVideos.indexOfFirst { it.mediaId == effect.mediaId }
            // The event is posted before the sheet is created.
            viewModel.loadingLive.value = DragDropEvent(items, selectedIndex)
            (bottomControls)?.run {
                setPanelVisible(true)
                setTimelineVisible(true)
            }
            Log.d("VEV2EditorFragment", "Show video drag drop bottom sheet")
            val maxHeight = visibleHeight
            val dragDropSheet = DragDropBottomSheet().apply {
                arguments = bundleOf("MAX_HEIGHT" to maxHeight)
            }
            // showNow runs the transaction immediately, unlike show. If the sheet's dialog is
            // still null, no dismiss listener is attached.
            dragDropSheet.showNow(childFragmentManager, "VEV2DragDrop")
            dragDropSheet.dialog?.setOnDismissListener { onDragDropDismissed() }
            // A new observer is added on each call and is bound to the view lifecycle.
            viewModel.loadingLive.observe(viewLifecycleOwner, trackCallback)
        }
    }

    override fun getDurationMs(): Long =
        with(fragment) { TrackUtils.sumDuration(viewModel.timelineManager.videoPlaylist.videos(), true) }

    override val maxDurationMs = 500L

    // The shortest a clip may be trimmed or resized to (the drag listeners' clamp): this editor's 500 ms bound above,
    // not the preview position that getCurrentPositionMs gives.
    override fun getMinClipDurationMs(): Long = maxDurationMs

    override fun getStartTimeMs(): Long =
        with(fragment) { viewModel.getSelectedEffect().let { it as? EditorMusicEffect }?.sourceDurationMs ?: 0L }

    override fun setDurationMs(getDurationMs: Long) {
        val viewModel = fragment.viewModel
        Log.d("VEV2VM", "setTimelineDuration = $getDurationMs ms")
        viewModel.maxDurationMs = getDurationMs
    }

    override fun trimClip(clip: TimelineItem?) {
        with(fragment) {
            if (isVolumeSheetVisible() || isSpeedSheetVisible()) return
            // Only music clips are blocked while captions are processed, and the user is told why.
            if (clip is EditorMusicEffect && viewModel.captionsAvailability.isInProgress()) {
                MessageUtils.showMessage(R.string.caption_interaction_forbiden, binding.editorContainer)
                return
            }
            viewModel.run {
                // A different clip becomes selected and gets its edit state. Tapping the already
                // selected clip, or passing null, clears the selection.
                if (clip != null && editorManager.selectedEffect != clip) {
                    editorManager.selectEffect(clip, true)
                    Log.d("VEV2VM", "changeEffectSelection selected = $clip")
                    setPendingEffect(null)
                    updateEditState(getEditStateFor(clip), true)
                } else {
                    editorManager.selectEffect(null, true)
                    Log.d("VEV2VM", "changeEffectSelection unselect")
                    resetViewState()
                }
            }
            // The music editor opens only when the MUSIC panel is available. Otherwise the pending
            // music is cleared and a message is shown.
            if (clip is MusicClip) {
                if (viewModel.isPanelAvailable(EditorPanel.MUSIC)) {
                    openMusicEditor(false)
                } else {
                    viewModel.setPendingMusic(null)
                    MessageUtils.showText(binding.editorContainer, getString(R.string.msg_position_unavailable))
                }
            }
            if (clip is EffectClip) {
                openEffectEditor()
            }
        }
    }

    override fun addEffect(video: VideoRecordRange) {
        with(fragment) {
            // Ignored without any message while any of the four sheets is open.
            if (isVolumeSheetVisible() || isSpeedSheetVisible() || isEffectsSheetVisible() || isDragDropVisible()) return
            if (viewModel.captionsAvailability.isInProgress()) {
                MessageUtils.showMessage(R.string.caption_interaction_forbiden, binding.editorContainer)
            } else {
                viewModel.editVideo(video)
            }
        }
    }

    override fun setOverlay(transition: TransitionData) {
        with(fragment) {
            if (!isSpeedSheetVisible() && !isVolumeSheetVisible()) {
                // While the speed or volume sheet is open, the tap does nothing.
                viewModel.openPanel(EditorPanel.TRANSITIONS, transition = transition)
            }
        }
    }

    override fun reset() {
        with(fragment){
            binding.counter.run {
                isVisible = true
                text = requireContext().getString(R.string.lower_third_limit_message)
            }
            handler.run {
                // Removing the runnable first means repeated calls restart the 3-second delay
                // instead of queuing several runs.
                removeCallbacks(pendingLayoutRunnable)
                postDelayed(pendingLayoutRunnable, 3000)
            }
        }
    }

    // The effect rows' selection: the view model's selected effect, known by its uuid (a drag's copy keeps it).
    override fun isEffectSelected(item: TimelineItem?): Boolean =
        item != null && fragment.viewModel.getSelectedEffect()?.stableUuid == item.stableUuid

    // A dragged effect's copy goes into the effects manager's lists for the preview, neither saved nor selected:
    // the drop (addClip) records the change as one undo step.
    override fun duplicateEffect(item: TimelineItem?): TimelineItem? = item?.also {
        // The same instance comes back, not a copy.
        fragment.viewModel.editorManager.updateEffect(it, fromRects = false, select = false, needSaveChanges = false)
    }

    override fun getAspectRatio(): Float = AspectRatioDefaults.current().aspectRatio.aspect.toFloat()

    override fun updateSelection(aspect: Int?, isUserAction: Boolean) {
        val binding = fragment.binding
        // The list is shown only for user actions and is hidden, but still laid out, otherwise.
        binding.colorOptionsList.visibility = if (isUserAction) View.VISIBLE else View.INVISIBLE
        if (aspect != null) {
            // `index` is null while the options are not loaded yet, and then the list does not
            // scroll.
            val index = fragment.viewModel.editorManager.settings.colorOptions.value
                ?.indexOfFirst { it.data == aspect }
            if (index != null) {
                binding.colorOptionsList.scrollToPosition(index)
            }
        }
    }

    override fun updateTrim(position: Int, isUserAction: Boolean) {
        val binding = fragment.binding
        binding.fontOptionsList.visibility = if (isUserAction) View.VISIBLE else View.INVISIBLE
        // A negative position leaves the list where it is.
        if (position >= 0) {
            binding.fontOptionsList.scrollToPosition(position)
        }
    }

    override fun removeClip(item: TimelineItem?) {

    }

    override fun selectClip(item: TimelineItem?) {

    }

    //region Timeline callbacks
    override fun stopPlayback() {
        with(fragment) { runIfNotCaptionLocked { viewModel.stopPlayback() } }
    }

    override fun onOutsideClick() {
        Log.d("VEV2EditorFragment", "onOutsideClick")
        with(fragment) {
            // Ignored while the speed or volume sheet is open; otherwise the view state is reset.
            if (isVolumeSheetVisible() || isSpeedSheetVisible()) {
                return
            }
            viewModel.resetViewState()
        }
    }

    override fun formatTime(getDurationMs: Long): String {
        return DurationFormatter.formatDuration(fragment.viewModel.timeFormatter, getDurationMs)
    }

    override fun addClip(effect: TimelineItem) {
        EditorUtils.describeEffect(effect)
        with(fragment.viewModel) {
            // Both the new effect and the previously selected effect have their timing reset
            // before use. The redo side of the snapshot keeps the effect as it was passed in.
            val targetEffect = EditorUtils.resetEffectTiming(effect)
            val oldEffect = getSelectedEffect()?.let(EditorUtils::resetEffectTiming)

            updateEditState(getEditStateFor(targetEffect), true)
            editorManager.notifyEffectChanged(targetEffect, false)

            Snapshot(
                undoEffect = oldEffect,
                redoEffect = effect
            ).also { snapshot ->
                fun doAction(data: Snapshot) = updateTransition(data)

                addUndoableAction(
                    UndoRedoPair(
                        snapshot = snapshot,
                        undoHandler = ::doAction,
                        redoHandler = ::doAction
                    )
                )
            }
        }
    }

    override fun setPlaying(playing: Boolean) = with(fragment) {
        viewModel.editorManager.settings.run {
            // The flag is written to `italic`, then the style listeners are notified.
            italic = playing
            notifyStyleChanged()
        }
    }
    //endregion

    //region LowerThird callbacks

    override fun seekTo(position: Int, isUserAction: Boolean) {
        val viewModel = fragment.viewModel
        // The typeface changes for every call, but the color changes only for user actions.
        // getOrNull skips positions outside the color list, so position 5 with 3 colors changes no
        // color.
        viewModel.getFontTypeface(position)?.let { typeface ->
            fragment.binding.lowerThird.setFirstTextTypeface(typeface)
        }
        if (!isUserAction) return
        viewModel.editorManager.settings.run {
            colors.value?.getOrNull(position)?.let { item ->
                selectColor(item.data)
                notifyStyleChanged()
            }
        }
    }

    override fun updateMarker(position: Int, isUserAction: Boolean) {
        val viewModel = fragment.viewModel
        // Same rules as above, applied to the lower third's second text.
        viewModel.getFontTypeface(position)?.let { typeface ->
            fragment.binding.lowerThird.setSecondTextTypeface(typeface)
        }
        if (!isUserAction) return
        viewModel.editorManager.settings.run {
            colors.value?.getOrNull(position)?.let { item ->
                selectColor(item.data)
                notifyStyleChanged()
            }
        }
    }

    override fun setPosition(apply: Int) {
        fragment.viewModel.editorManager.settings.run {
            // The value is passed to selectSize as it stands, and the style is then refreshed.
            selectSize(apply)
            notifyStyleChanged()
        }
    }
    //endregion

    override fun onStart() = fragment.handleTextInput()

    override fun onDone() = fragment.viewModel.resetViewState()

    override fun applyRange(forMillis: TextAlignment) {
        fragment.viewModel.editorManager.settings.run {
            // The alignment is stored in the settings' `font` field before the style is refreshed.
            font = forMillis
            notifyStyleChanged()
        }
    }

    override fun play() {}
}
