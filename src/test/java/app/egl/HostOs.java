package app.egl;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Robolectric's Os without the native dup, which answers null: ExifInterface dups the descriptor it reads (the
 * thumbnail's and the slideshow's EXIF). Here dup opens the descriptor's file anew, as the device's dup gives a
 * second descriptor on it (Linux hosts: /proc/self/fd).
 */
@Implements(Os.class)
public class HostOs {
    @Implementation
    protected static FileDescriptor dup(FileDescriptor fd) throws ErrnoException {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return new FileInputStream("/proc/self/fd/" + number.getInt(fd)).getFD();
        } catch (ReflectiveOperationException | IOException e) {
            throw new ErrnoException("dup", OsConstants.EBADF);
        }
    }
}
