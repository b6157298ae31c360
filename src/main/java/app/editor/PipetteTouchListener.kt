package app.editor

import android.view.MotionEvent
import android.view.View
import com.circliva.circliva.R
import com.fenriro.sdk.cameraui.ui.widget.ItemPickerView
import com.fenriro.sdk.veui.ui.widget.ActionableEffectView
import com.fenriro.sdk.veui.ui.widget.PipetteView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView
import editor.timeline.TimelinePointersView

/**
 * Touch listener shared by several widgets; [kind] selects the behaviour and [target] is the widget
 * that set it: 0 presses an [ActionableEffectView], 1 moves a [PipetteView]'s pin, 2 is set on each child of a [TimelinePointersView],
 * 3 on a [TimelineVideoContainerView], 6 on an [ItemPickerView]. Any other kind leaves the touch to
 * the view's own handling.
 */
class PipetteTouchListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        0 -> {
            // A pressed effect tile grows and its effect starts to apply; let go, it shrinks back and the effect is
            // applied. The tile's callback (the editor's) hears both.
            val tile = target as ActionableEffectView
            val effect = tile.effect
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    tile.playPressAnimation()
                    if (effect != null) tile.callback?.onEffectPressed(effect)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    tile.playReleaseAnimation()
                    if (effect != null) tile.callback?.onEffectApplied(effect)
                }
            }
            true
        }
        1 -> {
            // The pin follows the finger and samples the colour under it; the whole gesture is
            // consumed so that every move reaches the pipette.
            PipetteView.handleTouch(target as PipetteView, event)
            true
        }
        2 -> {
            // A press on a pointer or on the content tells the row which edge a drag will move:
            // the row takes the touched child's drag mode, which the drag and setPointerActivated
            // read. The touch goes on to the row's own click and long-click handling.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                (target as TimelinePointersView).setTag(
                    R.id.tag_timeline_drag_mode,
                    view.getTag(R.id.tag_timeline_drag_mode)
                )
            }
            false
        }
        // The container consumes touches only while one of its ranges is dragged.
        3 -> (target as TimelineVideoContainerView).onTouchEvent(event)
        6 -> {
            // The item under the finger becomes the selected one, while pressing or sliding along
            // the row; the callback hears of each change of selection.
            val picker = target as ItemPickerView
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val x = event.x.toInt()
                    for (i in 0 until picker.childCount) {
                        val item = picker.getChildAt(i)
                        val tag = item.tag
                        if (x >= item.left && x < item.right && !item.isSelected && tag != null) {
                            picker.setSelectedByTag(tag)
                            picker.changeCallback?.accept2(item)
                        }
                    }
                }
            }
            true
        }
        else -> false
    }
}
