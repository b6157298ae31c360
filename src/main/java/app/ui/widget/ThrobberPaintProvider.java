/*
 * Builds one drawing object for a ThrobberView, chosen by the type given at construction. Type 0
 * gives an inset ring rectangle, type 1 a gradient stroke paint, and any other type a plain opaque
 * white stroke paint. Each call reads the view's current measured size and circle width, so
 * results built before measurement use zero sizes.
 */
package app.ui.widget;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import com.fenriro.sdk.core.ui.widget.ThrobberView;

import kotlin.jvm.functions.Function0;

public final class ThrobberPaintProvider implements Function0 {
    public final int type;
    public final ThrobberView view;

    public ThrobberPaintProvider(ThrobberView throbberView, int n) {
        this.type = n;
        this.view = throbberView;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            default: {
                int i = ThrobberView.DEFAULT_VALUE;
                Paint paint = new Paint();
                // -1 is the ARGB int 0xFFFFFFFF, opaque white.
                paint.setColor(-1);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                // One pixel wider than the gradient stroke of type 1.
                paint.setStrokeWidth(this.view.getCircleWidth() + 1);
                return paint;
            }
            case 1: {
                int i = ThrobberView.DEFAULT_VALUE;
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(this.view.getCircleWidth());
                // Centered on the view's measured center; null positions spread the colors evenly
                // around the circle.
                Shader shader = new SweepGradient((float)this.view.getMeasuredWidth() / 2, (float)this.view.getMeasuredHeight() / 2, this.view.getColors(), null);
                paint.setShader(shader);
                return paint;
            }
            case 0: {
                int i = ThrobberView.DEFAULT_VALUE;
                float circleWidth = this.view.getCircleWidth();
                // Inset by the circle width on each side. Example: a 100 by 100 view with a width
                // of 8 gives (8, 8, 92, 92).
                RectF rectF = new RectF(0 + circleWidth, 0 + circleWidth, this.view.getMeasuredWidth() - circleWidth, this.view.getMeasuredHeight() - circleWidth);
                return rectF;
            }
        }
    }
}
