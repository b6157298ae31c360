/*
 * Routes many single-argument callbacks through one Function1 type: each instance pairs a target
 * object with a caseId, and invoke casts both the target and the incoming value to the types that
 * case expects. Most cases act on the target and return Unit. Cases 2, 19 and 27 return a Boolean
 * comparison instead. The private extensions at the bottom map the names the cases use onto
 * members of those types, such as binding, callback, requireView, encodeBuffer, dismiss,
 * secondView and the camera's setZoom. If the target or value does not match the case's expected
 * type, the cast throws ClassCastException.
 */
package app.handlers

import app.audio.MultiTypeAdapter
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.LinearLayout
import app.audio2.FrameSource
import camera.CameraFragment
import camera.CameraViewModel
import camera.HandsFreeFragment
import app.camera.BorderInsets
import app.capture.CaptureButtonController
import app.capture.PhotoPickerMediaProvider
import app.timeline2.ClipInfo
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView
import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor.dialogs.MusicEditorViewModel
import app.editor7.CropEditCallback
import app.editor7.DragDropBottomSheet
import app.editor7.EditVolumeBottomSheet
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.camera.ar.TimerEntry as PayloadWrapper
import app.camera.ar.PipAction
import app.camera.ar.PipLayout
import app.export2.ExportAudioThread
import font.FontEntry
import app.gallery.GalleryViewModel
import app.gallery.PhotoViewHolder
import app.interaction.InteractionsFragment
import app.loading.LoadingDialogFragment
import app.gallery3.TrackData
import app.editor9.ModelItem
import app.pip.ui.PipActionAdapter
import app.pip.ui.PipSettingsCallback
import app.stories.BaseStoriesFragment
import app.stories.BaseTimelineDialog
import app.stories.ConsumableValue
import app.editor10.ColorAdapter
import app.editor10.TypefaceAdapter
import app.editor6.TimelineMediator
import app.audio.encode.AudioEncoder
import app.layout.TwoViewBinding
import com.fenriro.android.sdk.camera.CameraSdkManager
import app.ui.binding.VideoTrimBinding
import java.io.File
import java.nio.ByteBuffer

/** Shared single-argument callback; [caseId] selects which behaviour runs against [target]. */
class CallbackDispatcher(val target: Any?, val caseId: Int) : Function1<Any?, Any?> {

    /**
     * The list casts in cases 20 and 25 cannot check element types at runtime, so a list of the
     * wrong elements passes the cast unnoticed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (caseId) {
        0 -> {
            (target as VideoCreationActivity).finish()
            Unit
        }
        1 -> {
            (target as VideoCreationViewModel).loading.setValue(value as Boolean)
            Unit
        }
        2 -> {
            // The target may be null; then, or when localUri is null, the right side is null and
            // every file compares as different. For example, a file "/a/x.mp3" against a localUri
            // path "/a/x.mp3" gives false.
            val track = target as TrackData?
            val file = value as File
            file.path != track?.localUri?.path
        }
        3 -> {
            val mediator = target as TimelineMediator
            // The flag is set first, so refresh already runs with ready true.
            mediator.ready = true
            mediator.refresh()
            Unit
        }
        5 -> {
            val viewModel = target as CameraViewModel
            val effect = value as ArEffect
            // Only effects that are not background effects for layouts reset the overlay
            // controller; background-layout effects leave it as it is.
            if (!effect.isBackgroundEffectForLayouts()) {
                viewModel.overlayController.reset()
            }
            Unit
        }
        6 -> {
            val fragment = target as HandsFreeFragment
            val payload = value as PayloadWrapper
            fragment.requireBinding().tagSelector.setSelectedByTag(payload)
            Unit
        }
        7 -> {
            val adapter = target as MultiTypeAdapter
            // The safe cast makes an untagged view, or a view whose tag is not AspectSettings, a
            // no-op; the listener cast itself is hard and throws if the adapter holds another
            // callback type.
            val settings = (value as View).tag as? AspectSettings
            if (settings != null) {
                (adapter.listener as CropEditCallback).invoke(settings)
            }
            Unit
        }
        9 -> {
            val sheet = target as EditVolumeBottomSheet
            // The event object is changed in place, so the root view and touchHandler both receive
            // the shifted y. For example, y 100 with an offset of 40 becomes 140.
            val event = value as MotionEvent
            // Shift the event vertically before forwarding it to the sheet's root view
            event.setLocation(event.x, event.y + com.bumptech.glide.MiscUtils.visibleFrameTop(sheet))
            sheet.rootLayout.dispatchTouchEvent(event)
            sheet.touchHandler.invoke(event)
            Unit
        }
        10 -> {
            val sheet = target as DragDropBottomSheet
            val event = value as MotionEvent
            // Same flow as case 9, for the drag-and-drop sheet.
            event.setLocation(event.x, event.y + com.bumptech.glide.MiscUtils.visibleFrameTop(sheet))
            sheet.rootLayout.dispatchTouchEvent(event)
            sheet.touchHandler.invoke(event)
            Unit
        }
        11 -> {
            val thread = target as ExportAudioThread
            val frame = value as FrameSource
            // Rewinding sets the position back to 0, so the whole buffer is written even if it was
            // read before.
            frame.buffer.rewind()
            // Timestamp is converted from seconds to microseconds
            thread.exportSink.write(frame.buffer, (frame.source.toDouble() * 1E6).toLong())
            // The frame is released only after the write returns, so its buffer must not be kept
            // past this call.
            frame.release()
            Unit
        }
        12 -> {
            val fragment = target as InteractionsFragment
            val item = value as ModelItem
            // The item is wrapped in ConsumableValue before it is posted, and the picker closes
            // only after the event is set.
            fragment.viewModel.stickerSelectedEvent.setValue(ConsumableValue(item))
            fragment.navigateBack()
            Unit
        }
        13 -> {
            val adapter = target as PipActionAdapter
            // As in case 7, a missing or foreign tag does nothing, but here the listener is
            // invoked without a type cast.
            val action = (value as View).tag as? PipAction
            if (action != null) {
                adapter.listener.invoke(action)
            }
            Unit
        }
        14 -> {
            val adapter = target as MultiTypeAdapter
            val layout = (value as View).tag as? PipLayout
            // Same tag check as case 14's siblings, with the listener cast to PipSettingsCallback.
            if (layout != null) {
                (adapter.listener as PipSettingsCallback).invoke(layout)
            }
            Unit
        }
        15 -> {
            (target as LoadingDialogFragment).onCancelAction.invoke()
            Unit
        }
        16 -> {
            val view = target as CameraGesturesView
            val intensity = value as Int
            val callback = view.cameraGestureCallback
            if (callback != null) {
                val fragment = callback.target as CameraFragment
                // Nothing happens while the view has no callback. A callback whose target is not a
                // CameraFragment throws.
                fragment.setupGestureCallback().setIntensity(intensity)
            }
            Unit
        }
        17 -> {
            val view = target as TimeLineRecorderView
            val params = value as LinearLayout.LayoutParams
            // This widens the caller's LayoutParams object in place rather than returning a new
            // one. For example, a width of 200 with splitWidth 4 becomes 204.
            params.width += view.splitWidth
            Unit
        }
        18 -> {
            val view = target as WeathermanOverlayView
            view.borderState = value as BorderInsets
            // Invalidating makes the view redraw with the new border.
            view.invalidate()
            Unit
        }
        19 -> {
            val effectType = target as PhotoEditorActionEffectType
            (value as PhotoEditorActionEffect).effectType != effectType.effectType
        }
        20 -> {
            val viewModel = target as MusicEditorViewModel
            val items = value as List<Nothing>
            // A null player skips the call.
            viewModel.player?.setOverlays(items)
            Unit
        }
        21 -> {
            val dialog = target as BaseTimelineDialog
            val event = value as MotionEvent
            event.setLocation(event.x, event.y + com.bumptech.glide.MiscUtils.visibleFrameTop(dialog))
            // Unlike cases 9 and 10, the shifted event goes to the hosting activity rather than to
            // a root view, and then to touchHandler.
            dialog.requireActivity().dispatchTouchEvent(event)
            dialog.touchHandler.invoke(event)
            Unit
        }
        22 -> {
            val fragment = target as BaseStoriesFragment
            val insets = value as WindowInsets
            // itemFilter sees the insets before any padding is applied. Each inset view is then
            // padded using the fragment's top and bottom choices.
            fragment.itemFilter.invoke(insets)
            val views = fragment.insetViews()
            val useTop = fragment.useTopInset()
            val useBottom = fragment.useBottomInset
            for (view in views) {
                AppHelpers.padBySystemWindowInsets(view, insets, useTop, useBottom)
            }
            Unit
        }
        23 -> {
            val holder = target as PhotoViewHolder
            (holder.binding.thumbnail as RoundedImageView).isClickable = true
            Unit
        }
        24 -> {
            val viewModel = target as GalleryViewModel
            // Only a completion without error, meaning a null Throwable, reloads with a null
            // range; an error does nothing.
            if ((value as Throwable?) == null) {
                viewModel.loadRange(null)
            }
            Unit
        }
        25 -> {
            (target as PhotoPickerMediaProvider).callback.invoke(value as List<Nothing>)
            Unit
        }
        26 -> {
            (target as CaptureButtonController).onStateChanged?.invoke(value as Boolean)
            Unit
        }
        // Here the target is the uuid itself, compared with equals; the result is true for the
        // matching clip.
        27 -> (value as ClipInfo).uuid == target
        28 -> {
            val adapter = target as ColorAdapter
            val view = value as View
            val colorProvider = adapter.colorProvider
            // The tag must be an Int; a null or other tag throws.
            colorProvider.invoke(view.tag as Int)
            Unit
        }
        else -> {
            val adapter = target as TypefaceAdapter
            // The tag must be a FontEntry; a null or other tag throws.
            val entry = (value as View).tag as FontEntry
            adapter.typefaceProvider.invoke(entry)
            Unit
        }
    }
}

// The names the cases above read, on the members that hold them.

/** The hands-free screen's binding; its timer picker shows the selected TimerEntry (as RecordingStateObserver does). */
private fun HandsFreeFragment.requireBinding(): VideoTrimBinding = binding
/**
 * The selector the hands-free case uses is the binding's trimItemPickerView.
 */
private val VideoTrimBinding.tagSelector get() = trimItemPickerView

/** The click callback each adapter type is built with. */
private val MultiTypeAdapter.listener: Function1<*, *> get() = callback

/** The sheets' root view, which their view bindings bind. */
private val EditVolumeBottomSheet.rootLayout: View get() = requireView()
private val DragDropBottomSheet.rootLayout: View get() = requireView()

/** Encodes one audio buffer at its presentation time in microseconds. */
private fun AudioEncoder.write(buffer: ByteBuffer, presentationTimeUs: Long) = encodeBuffer(buffer, presentationTimeUs)

/** The sticker picker is a bottom sheet: going back closes it. */
private fun InteractionsFragment.navigateBack() = dismiss()

/** A photo cell's thumbnail, the binding's second view (GalleryAdapter loads it there). */
private val TwoViewBinding.thumbnail: View get() = secondView

/**
 * The pinch zoom (the gesture view's scale callback, kind 16, hands on the zoom level 0 to 1000)
 * goes to the camera the fragment's view model holds, as the tap's exposure point does (TapAction).
 */
private fun CameraFragment.setupGestureCallback(): CameraSdkManager = viewModel.cameraHolder.camera()
private fun CameraSdkManager.setIntensity(zoomLevel: Int) = setZoom(zoomLevel)
