/*
 * Draws one centered countdown number whose size, alpha and text a CountdownTask changes from a
 * Timer thread. startCountdown resets the shared counters, tells the listener the animation
 * started and replaces any running timer. The task then updates the public fields on each tick and
 * posts redraws, and onDraw paints whatever those fields hold.
 */
package app.stories;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import java.text.NumberFormat;
import java.util.Timer;

import androidx.appcompat.view.ContextThemeWrapper;

import org.jetbrains.annotations.Nullable;

public final class CountdownView extends View {

    public String text = "";

    public float textSize;
    /**
     * Fallback size in pixels when the style gives none; the constructor replaces it with the
     * style's value, and it serves as the full size within each second.
     */
    public float baseTextSize = 120.0F;
    public final TextPaint textPaint;
    public boolean animating;
    /**
     * Half of ascent plus descent, measured at the starting text size; subtracting it from the
     * vertical center centers the glyphs on it.
     */
    public final float baselineOffset;
    public int alpha = 255;
    /**
     * Ticks since the start; the task compares this against durationMs to end the countdown.
     */
    public int elapsedTicks;
    /**
     * Ticks within the current second, from 0 to 999; they drive the size and alpha curves.
     */
    public int frameTick;
    public Timer timer;
    public AnimationUpdateListener animatorListener;
    public final NumberFormat numberFormat = NumberFormat.getInstance();

    public CountdownView(ContextThemeWrapper context) {
        super(context, null, 0);
        TypedArray attributes = context.obtainStyledAttributes(null, StyleableAttrs.COUNTDOWN_ATTRS);
        //style override fontSize
        float size = attributes.getDimensionPixelSize(1, (int) this.baseTextSize);
        this.baseTextSize = size;
        int color = attributes.getColor(0, -1);
        this.textSize = size;
        attributes.recycle();
        this.textPaint = new TextPaint();
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(color);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        float descent = this.textPaint.descent();

        this.baselineOffset = (descent + this.textPaint.ascent()) / (float) 2;
    }

    public final void startCountdown(long durationMs) {
        this.elapsedTicks = 0;
        this.frameTick = 0;
        this.animating = true;
        AnimationUpdateListener listener = this.animatorListener;
        if (listener != null) {
            listener.onAnimationStart(new ValueAnimator());
        }

        // Any earlier timer is cancelled so that two tasks never update the same fields.
        Timer previousTimer = this.timer;
        if (previousTimer != null) {
            previousTimer.cancel();
        }
        this.timer = new Timer();
        CountdownTask task = new CountdownTask(this, durationMs);
        // There is no delay and a 1 ms period, so each run counts as one tick and durationMs is
        // measured in ticks.
        this.timer.scheduleAtFixedRate(task, 0L, 1L);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size and alpha are reapplied on every draw because the task changes them between frames.
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAlpha(this.alpha);
        float x = (float) getWidth() / 2.0F;
        float y = (float) (getHeight() / 2) - this.baselineOffset;

        canvas.drawText(text, x, y, this.textPaint);
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public final void setAnimatorListener(@Nullable AnimationUpdateListener listener) {
        this.animatorListener = listener;
    }
}
