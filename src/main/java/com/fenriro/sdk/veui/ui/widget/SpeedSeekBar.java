/*
 * Draws a three-step seek bar whose highlighted segment grows from the centre toward the selected
 * side. Progress 1 adds nothing, 2 fills the right half and 0 the left half, using one reused Rect
 * and Paint with a colour and bar height resolved lazily on first draw.
 */
package com.fenriro.sdk.veui.ui.widget;

import app.editor.ContextValueProvider;
import app.editor.ThunkDispatcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class SpeedSeekBar extends AppCompatSeekBar {

    public static final int ZERO_VALUE = 0;
    public final Lazy activeColorLazy;
    public final Lazy seekbarHeightLazy;
    public final Rect bounds = new Rect();
    public final Paint paint = new Paint();

    public SpeedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(2);//three positions
        setProgress(1);//centre position by default
        // LazyThreadSafetyMode.NONE skips locking, so these values should only be read on the UI
        // thread that calls onDraw.
        activeColorLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ContextValueProvider(context, 1));
        seekbarHeightLazy = LazyKt.lazy(
                LazyThreadSafetyMode.NONE,
                new ThunkDispatcher(this, 3)
        );
    }

    private int getActiveColor() {
        return (int) activeColorLazy.getValue();
    }

    private int getSeekbarHeight() {
        return (int) seekbarHeightLazy.getValue();
    }

    private float getWidthPerHalfProgress() {
        return getCenterWidth() * 1.f;
    }

    private int getCenterHeight() {
        return getHeight() / 2;
    }

    private int getCenterWidth() {
        return getWidth() / 2;
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // The highlight is painted before super.onDraw, so the base seek bar drawing lands on top
        // of it.
        if (getProgress() > 1)
            drawRightBar(canvas);
        if (getProgress() < 1)
            drawLeftBar(canvas);

        super.onDraw(canvas);
    }

    public final void drawRightBar(Canvas c) {
        bounds.left = getCenterWidth();
        bounds.top = getCenterHeight() - getSeekbarHeight() / 2;
        // For a 400 px wide view, progress 2 gives right = 200 + 1 × 200 = 400, covering the full
        // right half.
        bounds.right = getCenterWidth() + (int) ((getProgress() - 1) * getWidthPerHalfProgress());
        bounds.bottom = getCenterHeight() + getSeekbarHeight() / 2;
        paint.setColor(getActiveColor());
        c.drawRect(bounds, paint);
    }

    public final void drawLeftBar(Canvas c) {
        // Progress 0 gives left = 0, so the bar spans from the left edge to the centre.
        bounds.left = (int) (getProgress() * getWidthPerHalfProgress());
        bounds.top = getCenterHeight() - getSeekbarHeight() / 2;
        bounds.right = getCenterWidth();
        bounds.bottom = getCenterHeight() + getSeekbarHeight() / 2;
        paint.setColor(getActiveColor());
        c.drawRect(bounds, paint);
    }
}
