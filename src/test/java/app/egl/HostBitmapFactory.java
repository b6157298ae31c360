package app.egl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's BitmapFactory, whose decodeFileDescriptor closes the descriptor it reads; the device's leaves it open,
 * and the slideshow reads the same image's EXIF from it next (SlideImage).
 */
@Implements(BitmapFactory.class)
public class HostBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapFactory.decodeStream(new FileInputStream(fd), outPadding, opts);
    }
}
