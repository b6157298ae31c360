/*
 * Handles the speed sheet's header buttons. Mode 0 confirms the chosen speed. It closes the sheet,
 * turns the current speed into an Effect of type 2002 and, when that differs from the sheet's
 * selectedEffect, records an undoable action for the selected video. Every other mode only closes
 * the sheet with true. In SpeedV2BottomSheet, mode 0 is attached to the end control and mode 1 to
 * the start control.
 */
package app.editor7

import android.util.Log
import android.view.View
import app.tracking.AnalyticsType as AnalyticsAction
import app.editor9.Snapshot
import app.editor9.UndoRedoPair
import app.effects3.EffectInfo2
import app.files.ActivityHelper
import app.video.TrackUtils
import com.fenriro.sdk.core.effects.Effect
import com.circliva.circliva.R
import effects2.SpeedTimedEffect
import speed.SpeedEffect

class SpeedOptionClickListener(
    private val sheet: SpeedV2BottomSheet,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The sheet is dismissed before any checks, so it closes even when there is no
                // editor holder or selected video.
                sheet.dismissDialog(false)
                val holder = sheet.videoEditor
                if (holder != null) {
                    val floatValue = sheet.currentSpeed.value.toFloat()
                    val effect: Effect
                    // Exact float comparison: 2.0 uses speedOptions[1] and 0.5 uses
                    // speedOptions[0]; any other value, 1.0 included, becomes the plain normal
                    // effect with no icon or color.
                    if (floatValue == 2.0F) {
                        // speedOptions needs at least two entries, each an EffectInfo2, or this
                        // throws.
                        val option = (sheet.speedOptions[1]) as EffectInfo2
                        val string = sheet.requireContext().getString(option.nameRes)
                        val colorRes = option.colorRes
                        val uri = ActivityHelper.getIconUri(sheet.requireContext(), option.iconRes)
                        effect = Effect(string, 2002, previewUri = uri, provider = option, colorRes = colorRes)
                    } else if (floatValue == 0.5F) {
                        val option = (sheet.speedOptions[0]) as EffectInfo2
                        val string = sheet.requireContext().getString(option.nameRes)
                        val colorRes = option.colorRes
                        val uri = ActivityHelper.getIconUri(sheet.requireContext(), option.iconRes)
                        effect = Effect(string, 2002, previewUri = uri, provider = option, colorRes = colorRes)
                    } else {
                        val string = sheet.requireContext().getString(R.string.effect_normal)
                        effect = Effect(string, 2002)
                    }
                    val previousEffect = sheet.selectedEffect
                    val editor = holder.editor
                    val viewModel = editor.viewModel
                    val video = viewModel.getSelectedVideo()
                    // Without a selected video, the listener logs a warning and records no undo
                    // step.
                    if (video == null) {
                        Log.w("VEV2VM", "Cannot complete video speed changes: no video!", null)
                        return
                    }
                    // An undo step is recorded only when a previous effect exists and is not
                    // equal, by equals, to the new one.
                    if (previousEffect != null) {
                        if (effect != previousEffect) {
                            TrackUtils.describeTrack(video)
                            val editorManager = viewModel.editorManager
                            val speedSegments = editorManager.collectEffects(true)
                            // The first SpeedTimedEffect whose sourceUuid matches the video's
                            // mediaId; null when the video has none.
                            val speedItem = speedSegments.firstOrNull { item ->
                                item is SpeedTimedEffect && (item.sourceUuid == video.mediaId)
                            }
                            if (speedItem is SpeedTimedEffect) {
                                val action = AnalyticsAction.SPEED
                                // The logged value is "x" followed by the existing speed item's
                                // speed, so it reflects the effect already on the track.
                                viewModel.logEvent("editor_v2", action, "x" + (speedItem.effect as SpeedEffect).speed)
                            }
                            // The snapshot carries the existing speed item (possibly null), the
                            // video, the new effect and the previous effect in its positional
                            // slots.
                            val snapshot = Snapshot(null, speedItem, null, null, null, video, null, null, null, null, null, effect, previousEffect, null)
                            // TimelineActionHandler variants 15 and 16 form the undo and redo pair
                            // for this snapshot.
                            viewModel.addUndoableAction(UndoRedoPair(snapshot, TimelineActionHandler(viewModel, 15), TimelineActionHandler(viewModel, 16)))
                            return
                        }
                    }
                }
                return
            }
            else -> {
                // Any mode other than 0 dismisses with true and touches no effects.
                sheet.dismissDialog(true)
                return
            }
        }
    }
}
