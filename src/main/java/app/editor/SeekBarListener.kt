/*
 * Routes the three SeekBar callbacks to one of several editor screens or widgets, chosen by the
 * integer kind given at construction. Each branch casts target to the type its kind expects, so a
 * mismatched pair throws ClassCastException on the first event. Kinds 0 to 9 name their own
 * targets, and any other value treats target as a ColorSeekBar. For some kinds, drag start and
 * stop bracket the progress updates by pausing and resuming playback or by setting and clearing
 * flags. Several progress branches act only on user drags, so progress set from code does not feed
 * back into the targets.
 */
package app.editor

import android.widget.SeekBar
import app.audio.GarneRexFragment
import app.audio.PauseEvent
import app.audio.ResumePlayback
import app.audio.TrackAdapter
import app.crypto.legacy.ErrorReporter2
import app.editor.dialogs.EditVolumeFragment
import app.editor3.BasePlaybackViewModel
import app.editor4.DeferredAction
import app.editor5.PhotoEditorFragment
import app.editor7.DrawBottomSheetFragment
import app.editor7.EditVolumeBottomSheet
import app.editor7.SpeedV2BottomSheet
import app.editor7.VideoPreviewFragment
import app.effects3.EffectInfo2
import app.files.ActivityHelper
import app.stories.ColorPickerSheet
import app.util3.AppUtils
import app.video.TrackUtils
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.ui.widget.ColorSeekBar
import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView
import com.circliva.circliva.R
import editor2.TemplateEditorFragment

/** The preview's clip ranges' whole length, as kind 6 reads it (VideoPreviewFragment seeks by totalDuration too). */
private val app.video.FrameRanges.duration: Int get() = totalDuration

// Forwards seek bar events to one of several targets, selected by kind.
class SeekBarListener(val target: Any, val kind: Int) : SeekBar.OnSeekBarChangeListener {

    /**
     * Turns the new progress into the target's own units; branches that check fromUser ignore
     * progress set from code.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> {
                val tle = target as TimeLineEditorView
                if (fromUser) {
                    val ppu = tle.pixelsPerUnit
                    // Dividing progress by pixelsPerUnit gives the position, e.g. 100 at 2.0 gives
                    // 50; a zero scale would divide by zero, so progress is used as is.
                    tle.draggedPosition = if (ppu != 0.0) (progress / ppu).toInt() else progress
                    if (tle.isShown) {
                        tle.actionCallback?.setThumbCount(tle.draggedPosition)
                    }
                }
            }
            1 -> {
                if (fromUser) {
                    val ta = target as TrackAdapter
                    val browser = ta.scope.state as GarneRexFragment
                    val player = browser.viewModel.player
                    // The seek goes to the player as a deferred action carrying the raw progress
                    // as a Long.
                    player.dispatch(DeferredAction(1, progress.toLong(), player))
                }
            }
            2 -> {
                val pef = target as PhotoEditorFragment
                // Intensity is sent with false while the value moves; onStopTrackingTouch sends
                // the final value with true.
                pef.resetAnimation()
                pef.viewModel.onIntensityChanged(progress, false)
            }
            3 -> {
                if (fromUser) {
                    val fragment = target as DrawBottomSheetFragment
                    fragment.sizeMode.toString()
                    val newParams = when (fragment.sizeMode.ordinal) {
                        0 -> {
                            // Brush size equals progress as a float, floored at 4: progress 2
                            // gives 4f and 30 gives 30f.
                            val size = (progress / 100f * 100f).coerceAtLeast(4f)
                            fragment.params.copy(brushSize = size)
                        }
                        1 -> {
                            // Progress is scaled by 255/100, truncated and floored at 25: 50 gives
                            // 127, while 5 gives 12 and so becomes 25.
                            val alpha = maxOf(25, (progress / 100f * 255).toInt())
                            fragment.params.copy(opacity = alpha)
                        }
                        else -> {
                            // An unexpected size mode is reported, and the params, label and brush
                            // stay unchanged.
                            ErrorReporter2.failUnhandledCase()
                            return
                        }
                    }
                    fragment.params = newParams
                    fragment.sizeMode.toString()
                    fragment.binding.valueText.text = fragment.resources.getString(R.string.number_percent, progress)
                    fragment.applyParams(false)
                }
            }
            4 -> {
                val fragment = target as EditVolumeBottomSheet
                // Runs for both user and programmatic changes, and fromUser is passed on as the
                // enabled flag.
                fragment.updateValueLabel(progress)
                fragment.volumeCallback?.onEnabled(fromUser)
                fragment.volumeCallback?.onVolumeChanged(progress, fragment.isVideo)
            }
            5 -> {
                val fragment = target as SpeedV2BottomSheet
                fragment.updateSpeedLabel(progress)
                // An effect is built only when at least two speed options exist; otherwise
                // selectedEffect is set to null.
                val selected = if (fragment.speedOptions.size >= 2) {
                    // Speed comes from the sheet's own seek bar, not from the progress argument:
                    // exactly 1 picks the normal effect, a lower value picks option 0 and a higher
                    // value picks option 1.
                    val speed = fragment.binding.seekBar.progress.toFloat()
                    if (speed == 1.0f) {
                        Effect(fragment.requireContext().getString(R.string.effect_normal), 2002)
                    } else {
                        val effct = (if (speed < 1.0f) fragment.speedOptions[0] else fragment.speedOptions[1]) as EffectInfo2
                        val name = fragment.requireContext().getString(effct.nameRes)
                        val colorRes = effct.colorRes
                        val iconUri = ActivityHelper.iconUri(fragment.requireContext(), effct.iconRes)
                        Effect(name, 2002, previewUri = iconUri, provider = effct, colorRes = colorRes)
                    }
                } else null
                fragment.selectedEffect = selected
                // The choice reaches the video editor only when one is attached and an effect was
                // built.
                if (selected != null) {
                    val videoEditor = fragment.videoEditor
                    if (videoEditor != null) {
                        val editorFragment = videoEditor.editor
                        editorFragment.viewModel.selectEffect(selected)
                    }
                }
            }
            6 -> {
                if (fromUser) {
                    val fragment = target as VideoPreviewFragment
                    val vm = fragment.viewModel
                    val duration = vm.durationInfo.duration
                    // Progress is read as a percent of the duration; the product is taken in Long
                    // so a large duration times progress cannot overflow Int before dividing, e.g.
                    // 60000 ms at 25 gives 15000.
                    val seekPos = (duration.toLong() * progress / 100).toInt()
                    vm.timeline.seekTo(seekPos)
                }
            }
            7 -> {
                val fragment = target as EditVolumeFragment
                // The label and callback update on every change, and the callback is always passed
                // true.
                fragment.binding.volumePercent.text = fragment.getString(R.string.number_percent, progress)
                fragment.callback?.onVolumeChanged(progress, true)
            }
            8 -> {
                val sheet = target as ColorPickerSheet
                // The preview takes the color seek bar's current color and ignores the progress
                // argument.
                sheet.binding.colorPreview.setColor(sheet.binding.colorSeekBar.currentColor)
            }
            9 -> {
                if (fromUser) {
                    val fragment = target as TemplateEditorFragment
                    val vm = fragment.viewModel
                    val durationMs = AppUtils.durationOf(vm.windowController.effects)
                    val totalDuration = TrackUtils.sumDuration(durationMs, false)
                    // Progress is a percent of the summed effect duration in float, e.g. 50 of
                    // 8000 seeks to 4000.
                    val seekTo = (progress / 100f * totalDuration).toInt()
                    vm.player?.seek(seekTo, false)
                }
            }
            else -> {
                val csb = target as ColorSeekBar
                // The thumb is repainted from the bar's own progress on every change, but
                // listeners get the color at the new progress only for user drags.
                csb.thumbPaint.color = csb.colorAt(csb.progress)
                csb.invalidate()
                if (fromUser) {
                    csb.onColorChanged?.invoke(csb.colorAt(progress))
                }
            }
        }
    }

    /**
     * For kinds 3, 4, 5, 8 and any value above 9, a drag start does nothing.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when (kind) {
            0 -> {
                val tle = target as TimeLineEditorView
                if (tle.isShown) {
                    tle.actionCallback?.reset()
                }
            }
            1 -> {
                val ta = target as TrackAdapter
                val browser = ta.scope.state as GarneRexFragment
                // Pauses playback for the drag; onStopTrackingTouch emits the matching resume.
                browser.viewModel.actions.tryEmit(PauseEvent.INSTANCE)
            }
            2 -> {
                val pef = target as PhotoEditorFragment
                pef.resetAnimation()
                // isInitialized stays true for the whole drag and is cleared in
                // onStopTrackingTouch.
                pef.isInitialized = true
            }
            3, 4, 5 -> {}
            6 -> {
                val fragment = target as VideoPreviewFragment
                // The preview is marked hidden for the drag; onStopTrackingTouch marks it visible
                // again only while playback is on.
                fragment.viewModel.onVisibilityChanged(false)
            }
            7 -> {
                val fragment = target as EditVolumeFragment
                // Enabled for the drag and disabled again on stop, around the progress updates.
                fragment.callback?.onEnabled(true)
            }
            9 -> {
                val fragment = target as TemplateEditorFragment
                // Kind 9 marks the seek start here, but onStopTrackingTouch has no branch for it.
                BasePlaybackViewModel.onSeekStarted(fragment.viewModel)
            }
        }
    }

    /**
     * Ends what onStartTrackingTouch began; kinds 3 to 5, 8, 9 and any value above 9 do nothing
     * here.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (kind) {
            0 -> {
                val tle = target as TimeLineEditorView
                if (tle.isShown) {
                    tle.actionCallback?.release()
                }
            }
            1 -> {
                val ta = target as TrackAdapter
                val browser = ta.scope.state as GarneRexFragment
                // Resumes the playback paused at drag start.
                browser.viewModel.actions.tryEmit(ResumePlayback)
            }
            2 -> {
                val pef = target as PhotoEditorFragment
                // Commits the seek bar's final progress with true, closing the false updates sent
                // during the drag.
                pef.viewModel.onIntensityChanged(pef.binding.seekBar.progress, true)
                pef.isInitialized = false
            }
            3, 4, 5 -> {}
            6 -> {
                val fragment = target as VideoPreviewFragment
                // Visibility is restored only when playbackState holds true; null or false leaves
                // the preview hidden.
                if (fragment.viewModel.playbackState.value == true) {
                    fragment.viewModel.onVisibilityChanged(true)
                }
            }
            7 -> {
                val fragment = target as EditVolumeFragment
                // Closes the onEnabled(true) sent when the drag started.
                fragment.callback?.onEnabled(false)
            }
        }
    }

    // Unused no-op handlers
    private fun ignoreTimelineEvent(seekBar: SeekBar) {}
    private fun ignoreTrackEvent(seekBar: SeekBar) {}
    private fun ignoreIntensityEvent(seekBar: SeekBar) {}
    private fun ignoreBrushEvent(seekBar: SeekBar) {}
    private fun ignoreVolumeSheetEvent(seekBar: SeekBar) {}
    private fun ignoreSpeedEvent(seekBar: SeekBar) {}
    private fun ignorePreviewEvent(seekBar: SeekBar) {}
    private fun ignoreVolumeDialogEvent(seekBar: SeekBar) {}
    private fun ignoreColorPickerEvent(seekBar: SeekBar) {}
    private fun ignoreTemplateEvent(seekBar: SeekBar) {}
    private fun ignoreColorSeekBarEvent(seekBar: SeekBar) {}
}
