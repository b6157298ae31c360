/*
 * Holds slideshow export settings: output size, an enabled flag, an output file, a fit mode, and
 * two lists that pair a file descriptor or a bitmap with a Long. The constructor stores the lists
 * as given without copying them, so later changes by the caller show through these fields.
 */
package app.export.video;

import android.util.Size;

import java.io.File;
import java.util.ArrayList;

public final class SlideShowParams {

    public final Size size;
    public final boolean enabled;
    public final File outputFile;
    public final SlideFitMode mode;
    public final ArrayList<kotlin.Pair<android.os.ParcelFileDescriptor, Long>> images;
    public final ArrayList<kotlin.Pair<android.graphics.Bitmap, Long>> effects;
    public SlideShowParams(
            Size size,
            boolean enabled,
            File outputFile,
            SlideFitMode mode,
            ArrayList images,
            ArrayList effects)
    {
        this.size = size;
        this.enabled = enabled;
        this.outputFile = outputFile;
        this.mode = mode;
        this.images = images;
        this.effects = effects;
    }
}
