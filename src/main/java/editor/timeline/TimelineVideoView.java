package editor.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.fenriro.sdk.core.Rotation;

import java.util.Collections;
import java.util.List;

/**
 * One video clip on the timeline: a strip of thumbnails on a rounded background. The thumbnails
 * cover the whole source; leftOffsetWidth is the width in pixels cut off the head (the trimmed
 * start), so the strip is drawn shifted left by it. A thumbnail is as high as the view and as wide
 * as the ratio that the action callback gives (1.25 without one), times the image scale factor.
 */
public final class TimelineVideoView extends View {
    private static final float DEFAULT_THUMB_RATIO = 1.25f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();
    private List<Bitmap> thumbs = Collections.emptyList();
    private OffsetProvider actionCallback;
    private double leftOffsetWidth;
    private double imageScaleFactor = 1.0;
    private int thumbsRotation;
    private float cornerRadius;

    public TimelineVideoView(Context context) {
        super(context);
    }

    public void setThumbs(List<Bitmap> thumbs) {
        this.thumbs = thumbs;
        invalidate();
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setActionCallback(OffsetProvider callback) {
        actionCallback = callback;
        invalidate();
    }

    public double getLeftOffsetWidth() {
        return leftOffsetWidth;
    }

    public void setLeftOffsetWidth(double width) {
        leftOffsetWidth = width;
        invalidate();
    }

    public void setImageScaleFactor(double factor) {
        imageScaleFactor = factor;
        invalidate();
    }

    public void setThumbsRotation(int rotation) {
        thumbsRotation = rotation;
        invalidate();
    }

    /** The clip's rotation, as the timelines pass it (a clip's VideoRecordRange.rotation). */
    public void setThumbsRotation(Rotation rotation) {
        setThumbsRotation(rotation.getAngle());
    }

    /** Width of one thumbnail in pixels. */
    private float thumbWidth() {
        float ratio = actionCallback != null ? actionCallback.getOffset() : DEFAULT_THUMB_RATIO;
        return (float) (getHeight() * ratio * imageScaleFactor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0f, 0f, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRect(bounds, bgPaint);
        float thumbWidth = thumbWidth();
        if (thumbWidth > 0f) {
            float left = (float) -leftOffsetWidth;
            for (Bitmap thumb : thumbs) {
                if (left >= getWidth()) {
                    break;
                }
                if (thumb != null && left + thumbWidth > 0f) {
                    drawThumb(canvas, thumb, left, thumbWidth);
                }
                left += thumbWidth;
            }
        }
        canvas.restore();
    }

    /** Draws the thumbnail turned by thumbsRotation and scaled to fill its cell, centre cropped. */
    private void drawThumb(Canvas canvas, Bitmap thumb, float left, float thumbWidth) {
        boolean quarterTurn = thumbsRotation % 180 != 0;
        float srcWidth = quarterTurn ? thumb.getHeight() : thumb.getWidth();
        float srcHeight = quarterTurn ? thumb.getWidth() : thumb.getHeight();
        float scale = Math.max(thumbWidth / srcWidth, getHeight() / srcHeight);
        matrix.reset();
        matrix.postTranslate(-thumb.getWidth() / 2f, -thumb.getHeight() / 2f);
        matrix.postRotate(thumbsRotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(left + thumbWidth / 2f, getHeight() / 2f);
        canvas.save();
        canvas.clipRect(left, 0f, left + thumbWidth, getHeight());
        canvas.drawBitmap(thumb, matrix, bitmapPaint);
        canvas.restore();
    }
}
