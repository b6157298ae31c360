/*
 * Lists the frame layouts a frame can use and derives each constant's pixel details from its own
 * name. Planar formats get a color standard and range, and the packed RGBA format gets a pixel
 * format and byte size.
 */
package app.pixel;

import com.fenriro.sdk.effect_player.ColorRange;
import com.fenriro.sdk.effect_player.ColorStd;
import com.fenriro.sdk.types.PixelFormat;

public enum FrameFormat {
    BPC8_RGBA(false),
    I420_BT601_FULL(true),
    I420_BT601_VIDEO(true),
    I420_BT709_FULL(true),
    I420_BT709_VIDEO(true);
    
    public final int bytesPerPixel;
    public final ColorRange colorRange;
    public final ColorStd colorStd;
    public final PixelFormat pixelFormat;
    public final boolean planar;

    FrameFormat(boolean isPlanar) {
        this.planar = isPlanar;
        if (isPlanar) {
            this.pixelFormat = null;
            // For example, I420_BT709_VIDEO yields BT709 and VIDEO. Any name without BT601 falls
            // to BT709, and any without VIDEO falls to FULL.
            this.colorStd = toString().contains("BT601") ? ColorStd.BT601 : ColorStd.BT709;
            this.colorRange = toString().contains("VIDEO") ? ColorRange.VIDEO : ColorRange.FULL;
            // Planar formats have no single per-pixel size, so 0 is stored.
            this.bytesPerPixel = 0;
            return;
        }
        this.pixelFormat = toString().contains("RGBA") ? PixelFormat.RGBA : null;
        // Only a name containing RGBA gets a pixel format, and with it 4 bytes per pixel;
        // otherwise they stay null and 0.
        this.bytesPerPixel = this.pixelFormat != null ? 4 : 0;
        this.colorStd = null;
        this.colorRange = null;
    }
}
