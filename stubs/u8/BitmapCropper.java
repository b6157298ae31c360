package u8;

import android.graphics.Bitmap;

import com.canhub.cropper.BitmapUtils;

/**
 * The image cropper library's bitmap crop under its shrunk name: PhotoEditorViewModel.applyTransformation cuts the
 * transform screen's crop out of the photo with it. Hands on to the served cropper (com.vanniktech:android-image-cropper),
 * whose crop helper Kotlin callers can't reach (it is internal there).
 */
public final class BitmapCropper {
    private BitmapCropper() {
    }

    public static Bitmap crop(Bitmap bitmap, float[] points, int degreesRotated, boolean fixAspectRatio, int aspectRatioX,
            int aspectRatioY, boolean flipHorizontally, boolean flipVertically) {
        return BitmapUtils.INSTANCE.cropBitmapObjectHandleOOM(bitmap, points, degreesRotated, fixAspectRatio, aspectRatioX,
                aspectRatioY, flipHorizontally, flipVertically).getBitmap();
    }
}
