/*
 * Holds drawing state for a shape tool: canvas, bitmap, path, point and shape lists, an undo stack
 * and paints. It also has a static helper that draws an arrowhead. The constructor creates the
 * empty collections and a dithering paint shared as both paint and bitmapPaint.
 */
package app.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.editor9.ArrowParams;

import java.util.ArrayList;
import java.util.Stack;

public final class ShapeDrawer {
    public Canvas canvas;
    public boolean dirty;
    public boolean active;
    public final ArrayList points;
    public final Resources resources;
    public final ArrayList shapes;
    public final Stack undoStack;
    public Paint paint;
    /** The paint that bitmaps are drawn onto the canvas with (DrawToolClickListener's crop): the dither paint. */
    public final Paint bitmapPaint;
    public Paint strokePaint;
    public Bitmap bitmap;
    public Path path;

    public ShapeDrawer(Resources resources) {
        resources.getClass();
        this.resources = resources;
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(-65536);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3.0f);
        this.paint = new Paint(Paint.DITHER_FLAG);
        // At construction bitmapPaint is the same object as paint. paint is mutable, so after it
        // is reassigned the two differ.
        this.bitmapPaint = this.paint;
        this.points = new ArrayList();
        this.shapes = new ArrayList();
        this.undoStack = new Stack();
    }

    /**
     * Draws two strokes of arrowParams.length back from position, at 30 degrees either side of the
     * direction's angle. For direction (1, 0) the ends lie at x minus about 0.866 times length,
     * with y offsets of plus and minus half the length.
     */
    public static void drawArrow(Paint paint, ArrowParams arrowParams, Canvas canvas) {
        float length = arrowParams.length;
        PointF position = arrowParams.position;
        PointF direction = arrowParams.direction;
        // atan2 covers every quadrant. A zero direction vector gives angle 0, so the head is drawn
        // as for direction (1, 0).
        float atan2 = (float) Math.atan2(direction.y, direction.x);
        double radians = Math.toRadians(30.0d);
        canvas.drawLine(position.x, position.y, position.x - (length * ((float) Math.cos(atan2 - radians))), position.y - (((float) Math.sin(atan2 - radians)) * length), paint);
        canvas.drawLine(position.x, position.y, position.x - (length * ((float) Math.cos(atan2 + radians))), position.y - (((float) Math.sin(atan2 + radians)) * length), paint);
    }
}
