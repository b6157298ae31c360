/*
 * Writes bitmaps and GIF bytes into the session directory given by SessionDirsProvider and returns
 * file URIs for them. Both save methods go through getFile, which creates the directory on demand
 * and names the file name.format. saveBitmap can either reuse an existing file or overwrite it,
 * compressing at quality 100. saveGif reuses any existing file and deletes the file again when the
 * write fails.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.system.ErrnoException;
import android.util.Log;

import app.files.FileUtils;
import app.gallery3.SessionDirsProvider;

import helpers.TextHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;

import kotlin.io.FilesKt;

public final class FileCache {
    public final SessionDirsProvider settings;

    public FileCache(SessionDirsProvider settings) {
        settings.getClass();
        this.settings = settings;
    }

    /**
     * Example: name "clip" with format "png" gives session/clip.png. The mkdirs result is ignored,
     * so a directory that cannot be created shows up only when the file is written.
     */
    public final File getFile(String name, String format) {
        File dir = this.settings.getSessionDirs().session;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = TextHelpers.concat(name, ".", format);
        return new File(dir, fileName);
    }

    public final Uri saveBitmap(String name, Bitmap bitmap, Bitmap.CompressFormat format, boolean useExisting) {
        try {
            name.getClass();
            bitmap.getClass();
            format.getClass();

            // The enum name is lowercased with Locale.ROOT, so PNG yields the extension png
            // whatever the device locale is.
            String formatStr = format.name().toLowerCase(Locale.ROOT);
            File file = getFile(name, formatStr);

            // With useExisting, an existing file is returned as-is, without comparing its content
            // to the bitmap.
            if (useExisting && file.exists()) {
                return Uri.fromFile(file);
            }
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // compress returns false on failure, and the method then returns null instead of a
                // URI.
                return bitmap.compress(format, 100, out)
                    ? Uri.fromFile(file)
                    : null;
            }
        } catch (Throwable t) {
            // A checked IOException from file creation or the stream passes through unwrapped.
            throw rethrow(t);
        }
    }

    public final Uri saveGif(String name, ByteBuffer buffer) {
        name.getClass();
        buffer.getClass();

        File file = getFile(name, "gif");
        if (file.exists()) {
            return Uri.fromFile(file);
        }

        // After clear() the whole capacity is copied, not just position to limit. For example,
        // capacity 1024 with limit 10 still copies 1024 bytes.
        byte[] bytes = new byte[buffer.capacity()];
        Buffer cleared = ((Buffer) buffer).clear();
        cleared.getClass();
        ((ByteBuffer) cleared).get(bytes);

        Map map = FileUtils.mimeTypeAliases;
        File outFile;
        try {
            if (false) {
                throw (ErrnoException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            FilesKt.writeBytes(file, bytes);
            outFile = file;
        } catch (IOException e) {
            Log.w("CoreFileExt", "Can not write to file", e);
            outFile = null;
        } catch (ErrnoException e) {
            Log.w("CoreFileExt", "Can not write to file", e);
            outFile = null;
        }

        Uri result = (outFile != null) ? Uri.fromFile(outFile) : null;
        // A failed write yields null and removes any partial file, so a later call does not reuse
        // broken output.
        if (result == null) {
            file.delete();
        }

        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
