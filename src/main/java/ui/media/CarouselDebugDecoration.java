/*
 * Draws debug lines over a carousel RecyclerView. The constructor creates one reusable Paint and
 * an unmodifiable keyline list; onDrawOver resets the stroke width from a dimension resource, then
 * for each keyline recomputes the paint color and draws a line whose orientation and endpoints
 * follow the layout manager's orientation. The RecyclerView's layout manager must be a
 * CarouselLayoutManager, since it is cast without a check.
 */
package ui.media;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k0.b_2;

public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final List keylines;
    public final Paint paint;

    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.paint = paint;
        this.keylines = Collections.unmodifiableList(new ArrayList());
        // This width is only a starting value, because onDrawOver sets it again from a dimension on every
        // draw.
        paint.setStrokeWidth(5.0f);
        // Starting color only; each keyline pass in onDrawOver sets the color again.
        paint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // getDimension returns the value already converted to pixels for the current display, as a
        // float.
        float dimension = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        Paint paint = this.paint;
        paint.setStrokeWidth(dimension);
        // The cast is unchecked, so an element that is not a Keyline throws ClassCastException.
        for (Keyline keyline : (List<Keyline>) this.keylines) {
            keyline.getClass();
            ThreadLocal tempArray = b_2.a;
            // Blend magenta towards blue with a blend fraction of 0.
            float inverse = 1.0f - 0.0f;
            // With a fraction of 0 each channel keeps the magenta value, for example 255 * 1 + x *
            // 0 = 255, so the result equals the constructor color.
            paint.setColor(Color.argb(
                    (int) (Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * inverse),
                    (int) (Color.red(-16776961) * 0.0f + Color.red(-65281) * inverse),
                    (int) (Color.green(-16776961) * 0.0f + Color.green(-65281) * inverse),
                    (int) (Color.blue(-16776961) * 0.0f + Color.blue(-65281) * inverse)));
            // When isHorizontal() is true the line is vertical at x 0, otherwise horizontal at y 0.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                // Endpoints come from getMinScroll and getEndLimit on the layout manager's q
                // field.
                canvas.drawLine(0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getMinScroll(), 0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getEndLimit(), paint);
            } else {
                // Endpoints come from getStartLimit and getEndBound on the same q field.
                canvas.drawLine(((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getStartLimit(), 0.0f, ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.getEndBound(), 0.0f, paint);
            }
        }
    }
}
