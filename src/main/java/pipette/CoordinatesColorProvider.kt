package pipette

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import app.editor7.EditorFragment
import databinding.FragmentEditorV2Binding

/**
 * The editor's pipette colour at a point of the video (kind 4: the second editor's, EditorFragment hands it to its
 * PipetteView): what the views laid over the video draw there (the drawing, then the board's texts and stickers, the
 * topmost first), read off each view at the point; null where they draw nothing, so that the pipette copies the video
 * surface's pixel itself. The point is in the surface's coordinates, which the overlays share (they lie on it).
 */
class CoordinatesColorProvider(
    val kind: Int,
    val fragment: EditorFragment,
    val views: FragmentEditorV2Binding,
) : (Int, Int) -> Int? {
    override fun invoke(x: Int, y: Int): Int? {
        for (overlay in listOf<View>(views.drawView, views.boardView)) {
            if (overlay.visibility != View.VISIBLE || x >= overlay.width || y >= overlay.height) continue
            val pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(pixel)
            canvas.translate(-x.toFloat(), -y.toFloat())
            overlay.draw(canvas)
            val color = pixel.getPixel(0, 0)
            pixel.recycle()
            if (Color.alpha(color) != 0) return color
        }
        return null
    }
}
