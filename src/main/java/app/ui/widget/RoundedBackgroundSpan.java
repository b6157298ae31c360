/*
 * Paints a rounded rectangle behind each line of an EditText's text, widened on both sides by a
 * horizontal padding. Line bounds come from the view's current Layout, which is reached through a
 * weak reference so the span does not keep the view alive. The rectangle and path are reused
 * across draw calls and rebuilt on each one.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.style.LineBackgroundSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class RoundedBackgroundSpan implements LineBackgroundSpan {

    public final float cornerRadius;

    public final Paint paint;

    public final Path path;

    /**
     * Reused for every line; drawBackground overwrites it before use.
     */
    public final RectF rect;
    public final float horizontalPadding;

    /**
     * Weak, so a span still attached to text does not keep a destroyed view in memory; when the
     * reference is cleared, a warning is logged and nothing is drawn.
     */
    public final WeakReference<TextView> viewRef;

    public RoundedBackgroundSpan(float horizontalPadding, float cornerRadius, int color, EditText editText) {
        this.horizontalPadding = horizontalPadding;
        this.cornerRadius = cornerRadius;
        this.viewRef = new WeakReference<>(editText);
        this.rect = new RectF();
        // Anti-aliasing keeps the curved corners smooth.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        this.paint = paint;
        this.path = new Path();
    }

    @Override // android.text.style.LineBackgroundSpan
    public void drawBackground(Canvas canvas, Paint textPaint, int leftEdge, int rightEdge, int topEdge, int baseline, int bottomEdge, CharSequence text, int start, int end, int lineNumber) {
        Layout layout;
        Path path = this.path;
        // Reset first, so a line drawn with no layout, or one too narrow, leaves an empty path and
        // drawPath below paints nothing.
        path.reset();
        TextView textView = this.viewRef.get();
        if (textView != null) {
            layout = textView.getLayout();
        } else {
            layout = null;
        }
        if (layout != null) {
            // Bounds come from the view's layout for lineNumber, not from the callback's own position
            // arguments.
            float lineLeft = layout.getLineLeft(lineNumber);
            float padding = this.horizontalPadding;
            float lineTop = layout.getLineTop(lineNumber);
            float lineRight = layout.getLineRight(lineNumber) + padding;
            float lineBottom = layout.getLineBottom(lineNumber);
            RectF rectF = this.rect;
            rectF.set(lineLeft - padding, lineTop, lineRight, lineBottom);
            // Lines narrower than the padding leave the path empty
            if (!(rectF.width() <= (2 * padding) + 1)) {
                float left = rectF.left;
                float radius = this.cornerRadius;
                // The outline runs around the rectangle, starting on the top edge. Each corner is
                // a quadratic curve whose control point is the rectangle's corner, cut back by
                // cornerRadius along both edges.
                path.moveTo(left + radius, rectF.top);
                float left2 = rectF.left;
                float top = rectF.top;
                path.quadTo(left2, top, left2, top + radius);
                path.lineTo(rectF.left, rectF.bottom - radius);
                float left3 = rectF.left;
                float bottom = rectF.bottom;
                path.quadTo(left3, bottom, left3 + radius, bottom);
                path.lineTo(rectF.right - radius, rectF.bottom);
                float right = rectF.right;
                float bottom2 = rectF.bottom;
                path.quadTo(right, bottom2, right, bottom2 - radius);
                path.lineTo(rectF.right, rectF.top + radius);
                float right2 = rectF.right;
                float top2 = rectF.top;
                path.quadTo(right2, top2, right2 - radius, top2);
                path.close();
            }
        } else {
            Log.w("RoundedBackgroundColor", "Try to get access to view that was destroyed.", null);
        }
        // Runs even for an empty path, which draws nothing.
        canvas.drawPath(path, this.paint);
    }
}
