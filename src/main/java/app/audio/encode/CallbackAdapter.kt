/*
 * Routes a single-argument callback to one of many unrelated handlers, chosen by caseId. Each
 * branch casts target and arg to the types it expects and then works on them: encoding or writing
 * audio frames, updating views and view models, mixing timeline audio, or building track data. The
 * adapter keeps no state of its own. Some branches change fields on the target, such as the
 * track's decoder, listEnabled and isActive, so the result of a repeated call with the same target
 * can depend on earlier calls. Any caseId without its own branch, such as 4, 6 or 13, falls
 * through to the else branch.
 */
package app.audio.encode

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.prirenix.PrireNixTrack
import app.audio.GarneRexViewModel
import app.audio.CategoriesFragment
import app.audio.OpenTracksAction
import app.audio.StartDownloadingTrack
import app.audio.TrackPlaybackViewModel
import app.audio2.DurationExtractor
import app.audio2.FrameSource
import app.audio2.SimpleAudioSamplesHolder
import app.garnerex.LocalGarneRex
import app.browser.CaptionItem
import app.dispatch.TaskDispatcher
import app.drafts.DraftsFragment
import app.drafts.DraftsViewModel
import app.editor.ShapeDrawer
import app.editor.ThunkDispatcher
import app.editor.dialogs.MusicEditorFragment
import app.editor.ui.CaptionsColorAdapter
import app.editor.ui2.EffectsAdapter
import app.mirefen.ActionUiItem
import app.editor3.ActionAdapter
import app.editor3.TimelineBaseViewModel
import app.editor9.TimelineEffectEditorActionButton
import effects2.Effects
import wav.WavWriter as FileWriterSink
import app.layout.EditorBinding
import app.media.AudioFrameParams
import app.media.AudioTrackSource
import app.music.TrackHolder
import com.circliva.circliva.R
import app.parcel.route.AspectRequest
import app.parcel.route.DurationTrackData
import app.parcel.route.TrackItem
import app.parcel.route.TrackSource
import app.runnables.Dispatcher
import app.ui.binding2.CoverViewHolder
import com.fenriro.sdk.ve.media.DecodeResult
import com.fenriro.sdk.ve.media.EffectItem
import com.fenriro.sdk.ve.media.AudioTimelineMixer
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.DrawView
import com.fenriro.sdk.veui.ui.widget.PipetteView
import com.fenriro.sdk.veui.ui.widget.music.VoiceRecordingButton
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.UUID

/** Runs one of several callbacks on [target], chosen by [caseId]. */
class CallbackAdapter(
    val target: Any?,
    val caseId: Int,
) : (Any?) -> Any? {

    /**
     * The caller must pair caseId with a matching target and arg, because a wrong combination
     * fails at the first cast with a ClassCastException. The return type depends on the branch:
     * null, Unit, Boolean, Long, a list, a DecodeResult-based Boolean or a nullable
     * DurationTrackData.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseId) {
            0 -> {
                val fragment = target as AudioMixerThread
                val frame = arg as FrameSource
                val buffer: ByteBuffer = frame.buffer
                // The buffer is rewound so the encoder reads it from position 0. The timestamp is
                // frame.source scaled by 1E6 and truncated, so a source of 0.25 becomes 250000.
                buffer.rewind()
                fragment.audioEncoder.encodeBuffer(buffer, (frame.source.toDouble() * 1E6).toLong())
                // The frame is released only after encodeBuffer returns.
                frame.release()
                return null
            }
            1 -> {
                val boardView = target as BoardView
                val view = arg as View
                // Views are compared by id, so this is true for every view except the board's
                // delete image view.
                return view.id != boardView.deleteImageView.id
            }
            2 -> {
                val drawView = target as DrawView
                val booleanValue = arg as Boolean
                val handler: Handler = drawView.mainHandler
                val drawer: ShapeDrawer = drawView.drawState
                // The task is posted to the main handler without waiting for it. The undo and redo
                // report below runs at once and only when the flag is true.
                handler.post(TaskDispatcher(drawView, 2))
                if (booleanValue) {
                    // The first argument is true when the undo stack is not empty, and the second
                    // is true when there are drawn points.
                    drawView.onRedoUndoChanged.invoke(!drawer.undoStack.isEmpty(), !drawer.points.isEmpty())
                }
                return Unit
            }
            3 -> {
                val pipetteView = target as PipetteView
                val integer = arg as Int
                val intValue = integer
                val binding = pipetteView.binding
                val preview = binding.effectActionImage as AppCompatImageView
                val drawable = GradientDrawable()
                drawable.setShape(GradientDrawable.OVAL)
                drawable.setColor(intValue)
                preview.setBackgroundDrawable(drawable)
                val outline = binding.rootView as AppCompatImageView
                val resources = pipetteView.resources
                // Unit 1 is COMPLEX_UNIT_DIP, so this is 1 dp in pixels, truncated. At a density
                // of 2.75 it gives 2 px.
                val strokeWidth = TypedValue.applyDimension(1, 1.0F, resources.displayMetrics).toInt()
                val drawable1 = GradientDrawable()
                // Shape 1 is the same oval shape as the preview. This drawable also gets a stroke
                // in color -1, which is opaque white.
                drawable1.setShape(1)
                drawable1.setColor(intValue)
                drawable1.setStroke(strokeWidth, -1)
                outline.setBackgroundDrawable(drawable1)
                // The listener receives the color only after both drawables are set.
                pipetteView.onColorSelected.invoke(integer)
                return Unit
            }
            5 -> {
                val browser = target as LocalGarneRex
                val file = arg as File
                var result: DurationTrackData? = null
                try {
                    val nameWithoutExtension = file.nameWithoutExtension
                    val uri = Uri.fromFile(file)
                    val extractor: DurationExtractor = browser.storage
                    val path = file.path
                    val duration = extractor.getDurationFromPath(path)
                    // A new random UUID is made on every call, so scanning the same file twice
                    // gives two different ids.
                    val uuid = UUID.randomUUID()
                    val trackSource = TrackSource.LOCAL
                    // The trailing null and two zero values are passed as fixed values. Only the
                    // name, uri and duration come from the file.
                    result = DurationTrackData(uuid, nameWithoutExtension, uri, duration, trackSource, null, 0L, 0L)
                } catch (e: IllegalArgumentException) {
                    Log.w("LocalGarneRexDevice", "Cannot extract duration", e)
                } catch (e: IOException) {
                    Log.w("LocalGarneRexDevice", "Cannot extract duration", e)
                }
                // The result is null when duration extraction throws IllegalArgumentException or
                // IOException. Any other exception is not caught and reaches the caller.
                return result
            }
            7 -> {
                val button = target as VoiceRecordingButton
                val view = arg as View
                // Three paths: a running recording stops through the fragment, no countdown starts
                // voice recording at once, otherwise a 3000 ms countdown starts it when it ends.
                if (button.recording) {
                    val callback = button.callback
                    // With no callback set, a tap during recording does nothing.
                    if (callback != null) {
                        val fragment = callback.target as MusicEditorFragment
                        fragment.viewModel.stopVoiceRecording()
                    }
                } else if (button.timerAnimationProvider == null) {
                    val callback = button.callback
                    if (callback != null) {
                        callback.startVoiceRecording()
                    }
                } else {
                    // The button is disabled first, so taps during the countdown are ignored.
                    button.setEnabled(false)
                    // INVISIBLE, so the icon keeps its layout space.
                    button.findViewById<View>(R.id.voiceRecordingIcon).setVisibility(View.INVISIBLE)
                    // The provider must be a TrackHolder. Its state is used both as the view made
                    // visible and as the countdown that is started.
                    val timerView: View? = (button.timerAnimationProvider as TrackHolder?)?.state
                    if (timerView != null) {
                        timerView.setVisibility(View.VISIBLE)
                    }
                    val provider = button.timerAnimationProvider
                    if (provider != null) {
                        val countdown = (provider as TrackHolder).state
                        if (countdown != null) {
                            countdown.startCountdown(3000L)
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val mixer = target as AudioTimelineMixer
                val track = arg as AudioTrackSource
                // Queues are keyed by track id, and queued samples are drained before decoding.
                val state = mixer.queues[track.id]
                if (state != null) {
                    mixer.drainSamples(state, track.id)
                }
                // A track with no queue counts as draining.
                val draining = if (state != null) state.draining else true
                val result: DecodeResult
                // Decoding runs only while the track is not ready and the last result was not
                // FINISHED, and decoders must not be empty, since first() throws otherwise. In
                // every other case the result is FINISHED.
                if (!track.ready && track.decoder != DecodeResult.FINISHED) {
                    result = (track.decoders.first() as EffectItem).play()
                } else {
                    result = DecodeResult.FINISHED
                }
                // A zero-length frame at the track's position is sent only when the result differs
                // from the stored one and is not PAUSED. For example, a ready track whose stored
                // result is not yet FINISHED sends one empty frame, and later calls send none,
                // because the stored result is now FINISHED.
                if (result != track.decoder && result != DecodeResult.PAUSED) {
                    val holder = SimpleAudioSamplesHolder(track.position, ByteBuffer.allocate(0))
                    track.source.invoke(AudioFrameParams(track.id, holder))
                }
                track.decoder = result
                // True only when decoding is not paused and the track's queue is draining.
                return result != DecodeResult.PAUSED && draining
            }
            9 -> {
                val container = target as TimelineEffectsContainerView
                val view = arg as View
                // The view is raised before deletion is requested, and a view with no effect is
                // only brought to front.
                view.bringToFront()
                val effect = TimelineEffectsContainerView.effectOf(view)
                if (effect != null) {
                    val callback = container.actionCallback
                    if (callback != null) {
                        callback.deleteEffect(effect)
                    }
                }
                return Unit
            }
            10 -> {
                val task = target as StartDownloadingTrack
                val list = arg as List<*>
                // Elements that are not CaptionItem are dropped. Every item whose track id equals
                // the task's track id is marked selected, and all others are unselected.
                return list.filterIsInstance<CaptionItem>().map { item -> item.copy(selected = item.track.id == task.track.id) }
            }
            11 -> {
                val fragment = target as CategoriesFragment
                val request = arg as AspectRequest
                fragment.viewModel.postEvent(OpenTracksAction(request))
                return Unit
            }
            12 -> {
                val viewModel = target as GarneRexViewModel
                val longValue = arg as Long
                val track: TrackItem? = viewModel.audioSource.selectedTrack
                // The value is a percentage of the selected track's durationMs, truncated. For
                // example, 45000 of 180000 gives 25, and with no selected track it gives 0.
                val percent = if (track != null) (longValue.toFloat() / track.source.durationMs * 100).toInt() else 0
                // postValue delivers the percentage on the main thread, so this may be called from
                // a background thread.
                viewModel.progressPercent.postValue(percent)
                return Unit
            }
            14 -> {
                val viewModel = target as TrackPlaybackViewModel
                val position = arg as Long
                // postValue allows this to be called off the main thread.
                viewModel.positionLive.postValue(position)
                return Unit
            }
            15 -> {
                val adapter = target as ActionAdapter
                val view = arg as View
                val button = view.tag as? TimelineEffectEditorActionButton
                // Taps on views without a TimelineEffectEditorActionButton tag, and taps while the
                // list is disabled, are ignored.
                if (button != null && adapter.listEnabled) {
                    val handler = view.handler
                    adapter.listEnabled = false
                    val reenable = ThunkDispatcher(adapter, 11)
                    // The list stays disabled until the task built on the adapter runs 300 ms
                    // later, so a second tap in that window is dropped.
                    handler.postDelayed(Dispatcher(1, reenable), 300L)
                    adapter.onSelectionChanged.invoke(button.action)
                }
                return Unit
            }
            16 -> {
                val viewModel = target as TimelineBaseViewModel<*>
                val effects = arg as Effects
                val player = viewModel.player
                // With no player, the effects are not stored and are lost.
                if (player != null) {
                    player.setSegments(effects)
                }
                return Unit
            }
            20 -> {
                val effect = target as EditorMusicEffect?
                val track = arg as PrireNixTrack
                // With a null effect this is true only when trackUrl is also null.
                return track.trackUrl == effect?.sourceTrackUrl
            }
            21 -> {
                val holder = target as CoverViewHolder
                val meta = arg as ResultVideoThumbsMeta
                holder.thumbnailPicker.setThumbsMeta(meta)
                return Unit
            }
            24 -> {
                val fragment = target as DraftsFragment
                val view = arg as View
                // Nothing happens when the fragment is not attached to an activity.
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
                return Unit
            }
            25 -> {
                val viewModel = target as DraftsViewModel
                val drafts = arg as List<*>
                val delay: Long
                // Only the first call while isActive is set returns 2000 ms. That call clears the
                // flag, so later calls return 0.
                if (viewModel.isActive) {
                    viewModel.isActive = false
                    delay = 2000L
                } else {
                    delay = 0L
                }
                return delay
            }
            26 -> {
                val sink = target as FileWriterSink
                val frame = arg as FrameSource
                if (!sink.finished) {
                    // The rewind means the whole buffer up to its limit is written at the file's
                    // current pointer.
                    frame.buffer.rewind()
                    val bytes = ByteArray(frame.buffer.remaining())
                    frame.buffer.get(bytes)
                    (sink.file as RandomAccessFile).write(bytes)
                }
                // The frame is released even when the sink is finished and nothing was written.
                frame.release()
                return Unit
            }
            27 -> {
                val adapter = target as CaptionsColorAdapter
                val view = arg as View
                val listener = adapter.onColorSelected
                val tag = view.tag
                // The view's tag must hold an Int color.
                listener.invoke(tag as Int)
                return Unit
            }
            28 -> {
                val pair = target as Pair<*, *>
                val list = arg as List<*>
                (pair.second as EffectsAdapter).submitList(list as List<ActionUiItem>)
                return Unit
            }
            else -> {
                // Every caseId not matched above reaches this branch, so its target must be an
                // EditorBinding and its arg an Int color.
                val binding = target as EditorBinding
                val intValue = arg as Int
                binding.textInput.setTextColor(intValue)
                return Unit
            }
        }
    }
}
