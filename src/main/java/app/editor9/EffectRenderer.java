/*
 * Contract for drawing a TimelineItem as a View on a timeline scaled in pixels per second,
 * covering creation, sizing and later updates; on update the previous item may be null.
 */
package app.editor9;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import effects2.TimelineItem;

public interface EffectRenderer {
    public abstract View createView(Context context, TimelineItem effect, double pixelsPerSecond);

    public abstract int computeSize(Context context, TimelineItem effect, int baseWidth, boolean isInteractive);

    public abstract void update(View view, TimelineItem effect, @Nullable TimelineItem previousEffect, double pixelsPerSecond);

    public abstract int measureView(View view);
}
