/*
 * Drives one ImageView through the pinch, rotate, pan, tap and long-press callbacks of
 * ScaleRotateListener, with kind 0 for a BoardView host and kind 1 for a TextEffectView host. A
 * pan moves the view by the gesture delta, then hit-tests the touch point against the host's
 * delete area, shrinking the view while it is over it and recording that in active. onCancel
 * selects the view on its host. onLongPress ends the gesture: it removes the view when active is
 * set, and otherwise reports the view's final coordinates. baseScale and the board's pendingZ
 * carry scale values between these calls.
 */
package app.editor

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.mirefen.TextCoordinatesParams
import app.mirefen.TextEffectData
import effects3.DrawEffect
import effects3.StickerEffect
import effects3.TextEffect
import app.gesture.ScaleRotateListener
import app.math.ScaleMath
import app.viewport.ScreenViewport
import com.fenriro.sdk.pe.editor.TextEffectView
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.ui.widget.BoardView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Moves, scales and rotates an image view placed on a [BoardView] (kind 0)
 * or on a [TextEffectView] (kind 1), and removes it when it is dropped on the delete area.
 */
class ViewGestureHandler private constructor(
    @JvmField val kind: Int,
    @JvmField val host: FrameLayout,
    @JvmField val view: ImageView,
) : ScaleRotateListener {

    /** Whether the view is currently over the delete area. */
    @JvmField
    var active = false

    /**
     * Scale restored when the view leaves the bin on kind 1, and the reference scale for draw
     * effects in buildCoordinateParams on kind 0; it starts at 1 for kind 1 and 0 for kind 0.
     */
    @JvmField
    var baseScale = if (kind == 1) 1f else 0f

    constructor(host: TextEffectView, view: ImageView) : this(1, host, view)

    constructor(host: BoardView, view: ImageView) : this(0, host, view)

    override fun onScale(scale: Float) {
        if (kind == 0) {
            // Text effects on a board clamp to 0.05..4 and other effects to 0.2..10; for example
            // scaleX 3.5 with scale 1.5 gives 5.25, which becomes 4 for text and stays 5.25
            // otherwise.
            val (minScale, maxScale) = if (BoardView.effectOf(view) is TextEffect) 0.05f to 4f else 0.2f to 10f
            view.scaleX = max(minScale, min(view.scaleX * scale, maxScale))
            view.scaleY = view.scaleX
        } else {
            view.scaleX = max(0.05f, min(view.scaleX * scale, 4f))
            view.scaleY = view.scaleX
            // The pinch result becomes baseScale here, so leaving the bin restores the latest
            // pinch scale rather than the 0.6 shrink.
            baseScale = view.scaleX
        }
    }

    override fun onRotate(degrees: Float) {
        // degrees is a per-call delta, so rotation accumulates over the gesture.
        view.rotation += degrees
    }

    override fun onPan(lastDx: Float, lastDy: Float, percentX: Float, percentY: Float) {
        if (kind == 0) {
            val lastPoint = floatArrayOf(lastDx, lastDy)
            // mapVectors applies the view's scale and rotation without translation, turning the
            // delta from the view's own frame into parent coordinates before it is added to x and
            // y.
            view.matrix.mapVectors(lastPoint)
            val x = view.x + lastPoint[0]
            val y = view.y + lastPoint[1]
            view.x = x
            view.y = y

            // The touch point is rounded to ints for the Rect test, and it only counts while the
            // board has gestures enabled.
            val overTrash = (host as BoardView).let { bv ->
                bv.gesturesEnabled && bv.deleteImageViewRect.contains(percentX.roundToInt(), percentY.roundToInt())
            }
            // Shrinks the view while it is over the delete area and restores the saved scale afterwards
            val sc = if (overTrash) {
                // pendingZ keeps the scale from the first frame over the area until the view
                // leaves. The shrink is min(0.25, pendingZ × 75), so a saved 1.0 gives 0.25, and
                // only a value below 1/300, such as 0.002 giving 0.15, shrinks further.
                if (host.pendingZ == null) host.pendingZ = view.scaleX
                (0.25f).coerceAtMost((host.pendingZ ?: 0f) * 75f)
            } else {
                // On leaving, the saved scale is applied once and cleared; with nothing saved the
                // current scale is kept.
                val savedScale = host.pendingZ
                host.pendingZ = null
                savedScale ?: view.scaleX
            }
            view.scaleX = sc
            view.scaleY = sc
            // active is the last over-area result, read by onLongPress and passed on to
            // applyCoordinates.
            active = overTrash

            val bv = host
            val screenViewport = bv.screenViewport
            // With no viewport the view still moves, but no bounds or coordinates are reported.
            if (screenViewport == null) {
                Log.w("BoardView", "onMove: screenviewport is unknown")
            } else {
                val objectEffect = BoardView.effectOf(view)
                if (objectEffect != null) {
                    val coordinates = buildCoordinateParams(screenViewport)
                    // Only text and sticker effects publish bounds; any other effect clears them.
                    bv.bounds = if (objectEffect is TextEffect || objectEffect is StickerEffect) {
                        ViewBounds(view.x, view.y, view.measuredWidth, view.measuredHeight, view.scaleX)
                    } else {
                        null
                    }
                    if (bv.guidelines != null) bv.invalidate()
                    bv.onActionCallback?.applyCoordinates(objectEffect, coordinates, active)
                }
            }
        } else {
            val lastPoint = floatArrayOf(lastDx, lastDy)
            view.matrix.mapVectors(lastPoint)
            val x = view.x + lastPoint[0]
            val y = view.y + lastPoint[1]
            view.x = x
            view.y = y

            // Kind 1 tests against the bin's hit rect grown on every side by the detection offset,
            // since a negative inset enlarges the Rect.
            val binBounds = Rect()
            val tv = host as TextEffectView
            val binView = tv.binView
            binView.getHitRect(binBounds)
            val bound = TextEffectView.getBinDetectionOffset(tv)
            binBounds.inset(-bound, -bound)

            // The point's y is shifted up by the bin's bottom margin, or 0 without margin params;
            // for example y 1800 with margin 40 is tested at 1760.
            val deleteCheck = binBounds.contains(
                percentX.toInt(),
                percentY.toInt() - ((binView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0),
            )
            // State changes only on entry or exit, so the bin animation runs once per crossing and
            // the 0.6 shrink and fade persist while inside.
            if (deleteCheck && !active) {
                active = true
                TextEffectView.animateBinScale(tv, true)
                view.scaleX = 0.6f
                view.scaleY = 0.6f
                view.alpha = 0.6f
            } else if (!deleteCheck && active) {
                active = false
                TextEffectView.animateBinScale(tv, false)
                view.scaleX = baseScale
                view.scaleY = baseScale
                view.alpha = 1f
            }
        }
    }

    /**
     * Kind 0 reports onObjectRemoved for the view's effect without detaching the view; kind 1
     * reports the tapped text effect.
     */
    override fun onTap() {
        if (kind == 0) {
            val v = (host as BoardView).let {
                BoardView.effectOf(view)
            }
            if (v != null) {
                host.onActionCallback?.onObjectRemoved(v)
            }
        } else {
            val item = TextEffectView.getEffectFromView(view)
            if (item != null) {
                val editor = (host as TextEffectView).onActionCallback
                if (editor != null) {
                    editor.onTextEffectTapped(item)
                }
            }
        }
    }

    /**
     * This and the next three callbacks each show the delete area on kind 0 and do nothing on kind
     * 1; it is hidden again in onLongPress.
     */
    override fun onTransformStart() {
        if (kind == 0) (host as BoardView).animateDeleteVisibility(true)
    }

    override fun onTransformEnd() {
        if (kind == 0) (host as BoardView).animateDeleteVisibility(true)
    }

    override fun onRotateStart() {
        if (kind == 0) (host as BoardView).animateDeleteVisibility(true)
    }

    override fun onRotateEnd() {
        if (kind == 0) (host as BoardView).animateDeleteVisibility(true)
    }

    override fun onCancel() {
        if (kind == 0) {
            // Selects the view and brings it to the front
            val bv = host as BoardView
            bv.animateBackgroundColor(true)
            bv.activeImageView = view
            val objectEffect = BoardView.effectOf(view)
            if (objectEffect != null) {
                bv.onActionCallback?.onObjectAdded(objectEffect)
            }
            bv.animateDeleteVisibility(true)
            active = false
            view.bringToFront()
            // The delete view is raised after the object so it stays drawn above it.
            bv.deleteImageView.bringToFront()
            // The scale at selection becomes the reference scale for later draw-effect
            // coordinates.
            baseScale = view.scaleX
        } else {
            // Selects the view and shows the delete area
            val tv = host as TextEffectView
            tv.overlayView = view
            view.bringToFront()
            val bin = tv.binView
            bin.visibility = View.VISIBLE
            bin.bringToFront()
            baseScale = view.scaleX
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLongPress() {
        if (kind == 0) {
            val bv = host as BoardView
            bv.bounds = null
            bv.animateBackgroundColor(false)
            bv.activeImageView = null
            bv.animateDeleteVisibility(false)
            // When the last pan ended over the delete area, the view is detached and pendingZ
            // cleared so a later view cannot restore this view's saved scale; the removed effect
            // goes to onObjectSelected.
            if (active) {
                bv.removeView(view)
                bv.pendingZ = null
                val removedEffect = BoardView.effectOf(view)
                if (removedEffect != null) {
                    bv.onActionCallback?.onObjectSelected(removedEffect)
                }
            } else {
                // Otherwise the final coordinates are reported, and baseScale is reset to 0 only
                // when a viewport exists.
                val sv = bv.screenViewport
                if (sv != null) {
                    val objectEffect = BoardView.effectOf(view)
                    if (objectEffect != null) {
                        val coord = buildCoordinateParams(sv)
                        bv.onActionCallback?.updateCoordinates(objectEffect, coord)
                    }
                    baseScale = 0f
                }
            }
        } else {
            val tv = host as TextEffectView
            tv.overlayView = null
            tv.binView.visibility = View.GONE

            val item = TextEffectView.getEffectFromView(view)
            if (active && item != null) {
                // delete path
                val editor = tv.onActionCallback
                if (editor != null) {
                    val vm = editor.fragment.getViewModel()
                    val id = item.id
                    val newDisplayList = vm.textEffects.value?.filter { it.id != id }
                    val editorState = vm.editor
                    val state = editorState.presets
                    // Compare-and-set retry: the filter is recomputed from the latest preset set
                    // on each attempt, so a concurrent change made between reading and writing is
                    // not overwritten.
                    do {
                        val current = state.value
                        val remaining = current.filter { it.id != id }
                    } while (!state.compareAndSet(current, remaining.toSet()))
                    editorState.publishState()
                    // A null display list is replaced by an empty list.
                    vm.setTextEffects(newDisplayList ?: emptyList())
                }
                tv.removeView(view)
            } else {
                // Returning here skips the reset of active, bin scale, view scale and alpha at the
                // end of this branch.
                if (tv.screenViewport == null) {
                    return
                }
                val item2 = TextEffectView.getEffectFromView(view)
                if (item2 != null) {
                    val editor = tv.onActionCallback
                    if (editor != null) {
                        // Records position, unscaled width and height, scale and rotation for the
                        // stored effect.
                        val params = TextCoordinatesParams(
                            view.x,
                            view.y,
                            view.width.toFloat(),
                            view.height.toFloat(),
                            view.scaleX,
                            view.rotation,
                        )
                        val vm = editor.fragment.getViewModel()
                        val updated = TextEffectData(
                            item2.id,
                            item2.text,
                            item2.textColor,
                            item2.bitmap,
                            params,
                        )
                        // Only the entry with the same id is replaced; a null list stays null.
                        val newDisplayList = vm.textEffects.value?.map { existing ->
                            if (existing.id == updated.id) updated else existing
                        }
                        vm.setTextEffects(newDisplayList)
                        vm.editor.removePreset(updated)
                    }
                }
            }
            // This reset runs after both the delete and the update paths.
            active = false
            TextEffectView.animateBinScale(tv, false)
            view.scaleX = baseScale
            view.scaleY = baseScale
            view.alpha = 1f
        }
    }

    /**
     * Host is cast to BoardView, so only kind 0 may call this. For draw effects the scale is
     * converted by drawSize.width / viewport width, and the current scale is used only if it
     * differs from baseScale by more than 0.01. For example scaleX 1.005, baseScale 1, draw width
     * 1080 and viewport width 540 give 1 × 2 = 2 before ScaleMath.adjust.
     */
    fun buildCoordinateParams(sv: ScreenViewport): ObjectEffectCoordinatesParams {
        val bv = (host as BoardView)
        val draw = BoardView.effectOf(view) is DrawEffect
        val finalScale = if (draw) {
            val widthRatio = bv.drawSize.width.toFloat() / sv.width
            val q = view.scaleX
            (if (abs(q - baseScale) > 0.01f) q else baseScale) * widthRatio
        } else {
            view.scaleX
        }
        val adjustedScale = ScaleMath.adjust(finalScale)

        return bv.toEffectCoordinates(
            sv,
            view.width,
            view.height,
            view.x,
            view.y,
            scale = adjustedScale,
            rotation = view.rotation,
            isDraw = draw,
        )
    }
}
