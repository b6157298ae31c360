/*
 * Wraps one slideshow frame source, either a decoded Bitmap or a file descriptor to an encoded
 * image, together with the size its texture should have. loadIntoTexture turns either kind into a
 * bitmap of that size, correcting EXIF orientation for file images, fitting it with ImageFitter,
 * and uploading it to the bound GL_TEXTURE_2D. GLES20 calls need a current GL context on the
 * calling thread. Intermediate bitmaps are recycled after upload, and the descriptor is closed by
 * the first load.
 */
package app.export.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.firebase.ModelHandler;
import exif.ExifReader;

import java.io.FileDescriptor;

import kotlin.io.CloseableKt;

public final class SlideImage {

    // 0 when the source is a Bitmap, 1 when it is a ParcelFileDescriptor
    public final int kind;
    /**
     * Target size that every texture uploaded from this image has.
     */
    public final Size size;
    public final Parcelable source;
    public SlideImage(@NonNull Bitmap source, @NonNull Size size) {
        this.kind = 0;
        this.source = source;
        this.size = size;
    }

    public SlideImage(@Nullable ParcelFileDescriptor source, @NonNull Size size) {
        this.kind = 1;
        this.source = source;
        this.size = size;
    }

    /**
     * Applies the standard EXIF orientation values 2 to 8 as flips and rotations; 1 or any other
     * value returns the input unchanged. On success the input is recycled and only the returned
     * bitmap may be used. On OutOfMemoryError the input comes back unrotated.
     */
    public static Bitmap applyExifRotation(int exifOrientation, Bitmap bm) {
        Matrix matrix = new Matrix();

        switch (exifOrientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;

            case 3:
                matrix.setRotate(180);
                break;

            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;

            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;

            case 6:
                matrix.setRotate(90);
                break;

            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;

            case 8:
                matrix.setRotate(-90);
                break;

            default:
                return bm;
        }

        try {
            // filter set to true smooths pixels when the matrix rotates or flips.
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            bm.recycle();
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.w("SlideShowTask", "Create Bitmap: " + e.getMessage(), null);

            return bm;
        }
    }

    /**
     * Uploads the image into the texture, fitted to the target size
     * @param textureId id of the texture
     * @param bitmapFitter bitmap fitter
     * @return size of the source image
     */
    public final Size loadIntoTexture(int textureId, @NonNull ImageFitter bitmapFitter){
        switch (kind) {
            case 0:
                // The caller's bitmap is passed with recycleInput false and never recycled here;
                // only the fitted copy is freed after upload.
                Bitmap bitmap = (Bitmap) source;

                if (bitmap.getWidth() != size.getWidth()
                        || bitmap.getHeight() != size.getHeight()) {
                    Bitmap fitted = bitmapFitter.fitBitmap(size, bitmap, false);

                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, fitted, 0);

                    fitted.recycle();
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                }

                // Returns the source bitmap's own size, not the target size.
                return new Size(bitmap.getWidth(), bitmap.getHeight());
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) source;

                // Stays null until decoding succeeds.
                Size sourceSize = null;
                if (parcelFileDescriptor != null) {
                    try {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        Bitmap bitmap2 = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        // Taken before the EXIF rotation, so for a 90-degree orientation the
                        // returned width and height are swapped relative to the image as shown.
                        sourceSize = new Size(bitmap2.getWidth(), bitmap2.getHeight());

                        ExifReader exif = new ExifReader(fileDescriptor);
                        bitmap2 = applyExifRotation(exif.getIntAttribute(1, "Orientation"), bitmap2);
                        // fitBitmap recycles the rotated bitmap, and the fitted result is recycled
                        // after upload.
                        bitmap2 = bitmapFitter.fitBitmap(size, bitmap2, true);

                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap2, 0);

                        bitmap2.recycle();
                    } catch (Throwable error) {
                        // On any failure the descriptor is closed with the error passed to
                        // closeFinally, then the error is rethrown; on success it is closed below.
                        // A descriptor-based image is therefore consumed by its first load.
                        try {
                            throw error;
                        } catch (Throwable rethrown) {
                            CloseableKt.closeFinally(parcelFileDescriptor, error);
                            throw rethrown;
                        }
                    }
                    CloseableKt.closeFinally(parcelFileDescriptor, null);
                    return sourceSize;
                }

                // A null descriptor goes to ModelHandler.throwRuntime; the null return is reached
                // only if that call returns.
                ModelHandler.throwRuntime("Error load image");
                return null;
        }
    }
}
