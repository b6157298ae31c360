package app.egl;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's ImageDecoder, which has no decoder for a file descriptor in this SDK's form: the device's decodes the file
 * that a file Uri opens (ImageView.setImageURI, as the object editor's timeline shows a sticker); here its bytes are
 * decoded as a byte array's are.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class HostImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        byte[] data = new FileInputStream(fd).readAllBytes();
        return nCreate(data, 0, data.length, preferAnimation, src);
    }
}
