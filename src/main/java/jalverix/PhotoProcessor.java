/*
 * Feeds bitmaps to a photo FrameProcessor that is created with offline mode on and the future
 * filter off. Each bitmap is wrapped as a full image at 0 degrees without mirroring, placed in a
 * new FrameData, stamped with System.nanoTime as its frame number and pushed. Nothing here reads
 * the processor's output.
 */
package jalverix;

import android.graphics.Bitmap;

import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.effect_player.FrameProcessor;
import com.fenriro.sdk.effect_player.ProcessorConfiguration;
import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FullImageData;

import java.util.Objects;

public final class PhotoProcessor implements BitmapSink {
    public final FrameProcessor processor;

    public PhotoProcessor() {
        ProcessorConfiguration cfg = ProcessorConfiguration.create();
        Objects.requireNonNull(cfg);

        cfg.setUseFutureFilter(false);
        cfg.setUseOfflineMode(true);

        FrameProcessor proc = FrameProcessor.createPhotoProcessor(cfg);
        Objects.requireNonNull(proc);

        this.processor = proc;
    }

    public final void submitBitmap(Bitmap bitmap) {
        FullImageData fullImage = new FullImageData(bitmap, new FullImageData.Orientation(CameraOrientation.DEG_0, false, 0));

        FrameData frameData = FrameData.create();
        Objects.requireNonNull(frameData);
        frameData.addFullImg(fullImage);

        // Within one process run, nanoTime values increase, so later bitmaps get larger frame
        // numbers.
        frameData.addFrameNumber(System.nanoTime());

        processor.push(frameData);
    }
}
