/*
 * A view that draws as a rounded rectangle in its background colour, one per time line segment.
 * Its width is a duration multiplied by msPerPixel. onSizeChanged rebuilds the clip path from the
 * size and cornerRadius, and draw clips to that path. setDuration is the sizing entry point.
 * setRecordingProgress seeks the animator only while recording is set; that flag and the animator
 * are both assigned from outside.
 */
package app.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.math.MathKt;

public final class RecordingProgressView extends View {
    public ValueAnimator animator;
    public int cornerRadius;
    /**
     * Stays -1 until a duration is stored.
     */
    public long durationMs = -1;
    /**
     * Multiplied by a duration in ms to give a width in pixels. It is 0 until set, which makes
     * every width 0.
     */
    public double msPerPixel;
    public boolean recording;
    public final Path clipPath = new Path();

    public RecordingProgressView(Context context) {
        super(context, null, 0);
        context.getClass();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.getClass();
        // Clipping before super.draw cuts the background and any content to the rounded corners.
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
    }

    public final int getCornerRadius() {
        return this.cornerRadius;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final double getMsPerPixel() {
        return this.msPerPixel;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Path path = this.clipPath;
        path.reset();
        // The path covers the whole view, using cornerRadius for both corner radii.
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), (float) this.cornerRadius, (float) this.cornerRadius, Path.Direction.CW);
    }

    public final void setColor(int color) {
        setBackgroundColor(color);
    }

    public final void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        requestLayout();
    }

    public final void setDuration(long duration) {
        // For example, 3000 ms at 0.02 gives 60 px, rounded to the nearest integer.
        int roundToInt = MathKt.roundToInt(((double) duration) * this.msPerPixel);
        this.durationMs = duration;
        // The -1 height is MATCH_PARENT. The parent is given LinearLayout params.
        setLayoutParams(new LinearLayout.LayoutParams(roundToInt, -1));
    }

    /**
     * Stores the value without resizing, unlike setDuration.
     */
    public final void setDurationMs(long duration) {
        this.durationMs = duration;
    }

    public final void setMsPerPixel(double msPerPixel) {
        this.msPerPixel = msPerPixel;
    }

    public final void setRecordingProgress(long progressMs) {
        ValueAnimator valueAnimator;
        // Does nothing unless recording is true and an animator exists. progressMs becomes the
        // animator's play time.
        if (this.recording && (valueAnimator = this.animator) != null) {
            valueAnimator.setCurrentPlayTime(progressMs);
        }
    }
}
