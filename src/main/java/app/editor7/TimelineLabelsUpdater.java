/*
 * Runnable that rebuilds the timeline's row of second labels, one TextView for each whole second
 * from 0 up to the duration rounded to the nearest second. Each label's start margin is chosen so
 * that the first label is centred on half the screen width and the rest step along by a fixed
 * distance. The container's width is then set to the sum of all margins and measured text widths,
 * so the row can scroll to its full extent.
 */
package app.editor7;

import android.content.Context;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.circliva.circliva.R;

import kotlin.math.MathKt;
import kotlin.reflect.KProperty;

import app.gallery3.DurationFormatter;

public final class TimelineLabelsUpdater implements Runnable {
    public final LinearLayout container;
    public final long durationMs;
    /**
     * Multiplied by 1000 in run, this becomes the distance the label margins are built from.
     */
    public final double durationSeconds;
    public final TimelineContainerV2View timelineView;

    public TimelineLabelsUpdater(LinearLayout linearLayout, long durationMs, double durationSeconds, TimelineContainerV2View timelineContainerV2View) {
        this.container = linearLayout;
        this.durationMs = durationMs;
        this.durationSeconds = durationSeconds;
        this.timelineView = timelineContainerV2View;
    }

    @Override // java.lang.Runnable
    public final void run() {
        KProperty[] properties = TimelineContainerV2View.delegatedProperties;
        LinearLayout linearLayout = this.container;
        // Old labels are removed first, so running again replaces the row instead of appending to
        // it.
        linearLayout.removeAllViews();
        // Rounding sets the last label. For example, 2600 ms gives 2.6 and rounds to 3, so labels
        // appear for seconds 0, 1, 2 and 3. A negative result skips the loop and leaves width 0.
        int roundToInt = MathKt.roundToInt(this.durationMs / 1000.0f);
        double secondSpacing = this.durationSeconds * 1000;
        TextPaint textPaint = new TextPaint();
        // The paint uses the timeline's label text size, so the measured width matches the text
        // being laid out.
        textPaint.setTextSize(linearLayout.getResources().getDimension(R.dimen.timeline_duration_item_text_size));
        int totalWidth = 0;
        if (roundToInt >= 0) {
            int previousWidth = 0;
            int i = 0;
            while (true) {
                long positionMs = i * 1000L;
                TimelineContainerV2View timelineContainerV2View = this.timelineView;
                String formatDuration = DurationFormatter.formatDuration(timelineContainerV2View.durationFormatter, positionMs);
                int measureText = (int) textPaint.measureText(formatDuration);
                Context context = linearLayout.getContext();
                int color = linearLayout.getContext().getResources().getColor(R.color.grayInactive);
                TextView textView = new TextView(context);
                textView.setTextSize(11.0f);
                textView.setTextColor(color);
                textView.setText(formatDuration);
                textView.setMaxLines(1);
                // The first label is centred on the screen, the others are spaced one second apart
                int width = i == 0 ? (linearLayout.getResources().getDisplayMetrics().widthPixels / 2) - (measureText / 2) : (int) ((secondSpacing - (previousWidth / 2)) - measureText);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMarginStart(width);
                previousWidth = textView.getWidth();
                // Each label adds its margin plus its measured text width, so the total equals the
                // row's full laid-out width.
                totalWidth += measureText + width;
                linearLayout.addView(textView, layoutParams);
                // The loop is inclusive, so a label is added for the rounded duration itself
                // before it stops.
                if (i == roundToInt) {
                    break;
                }
                i++;
            }
        }
        // The new width takes effect once the container is next laid out.
        linearLayout.getLayoutParams().width = totalWidth;
    }
}
