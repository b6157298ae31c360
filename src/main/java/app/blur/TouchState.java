/*
 * Down point for one host view; -1 means none recorded, as at construction and after release.
 */
package app.blur;

public final class TouchState {
    public final ZoomableBlurView host;
    public float downX;
    public float downY;

    public TouchState(ZoomableBlurView host) {
        this.host = host;
        this.downX = -1.0F;
        this.downY = -1.0F;
    }
}
