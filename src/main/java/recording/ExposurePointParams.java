package recording;

/**
 * A tap on the preview that exposure and focus should meter at: the point and the size of the view
 * it was made in, in view pixels.
 */
public final class ExposurePointParams {
    public final float touchX;
    public final float touchY;
    public final int viewWidth;
    public final int viewHeight;

    public ExposurePointParams(float touchX, float touchY, int viewWidth, int viewHeight) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
