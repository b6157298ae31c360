/*
 * File helpers that empty directories, drop files failing a predicate, and describe a file tree
 * for logs. Failures are logged under the FileEx tag rather than thrown.
 */
package app.ui;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

public abstract class FileUtils {

    /**
     * Empties the directory but keeps it; true when every child was deleted, and also true when
     * listFiles gives null or nothing.
     */
    public static final boolean clearDirectory(File file) {
        File[] children = file.listFiles();
        boolean allDeleted = true;
        if (children != null && children.length != 0) {
            for (File child : children) {
                // A failed child is logged and the loop goes on, so one failure does not stop the
                // rest.
                if (!FilesKt.deleteRecursively(child)) {
                    Log.w("FileEx", "File " + child + " is not deleted!", null);
                    allDeleted = false;
                }
            }
        }
        return allDeleted;
    }

    // Deletes the files matching isInvalid and returns the remaining ones.
    public static final File[] filterInvalidFiles(File[] fileArr, Function1<? super File, Boolean> isInvalid) {
        List<File> allFiles = ArraysKt.toList(fileArr);
        ArrayList<File> invalidFiles = new ArrayList<>();
        for (File file : allFiles) {
            if (isInvalid.invoke(file)) {
                invalidFiles.add(file);
            }
        }
        // Deletion waits until the scan ends; a failed delete is ignored and the file is still
        // left out of the result.
        for (File file : invalidFiles) {
            Log.w("FileEx", "File = " + describeFile(file) + " is not valid!", null);
            file.delete();
        }
        // minus keeps the original order of the valid files.
        return CollectionsKt.minus(allFiles, invalidFiles).toArray(new File[0]);
    }

    public static final String describeFile(File file) {
        StringBuilder sb = new StringBuilder();
        sb.append("path = [");
        sb.append(file.getAbsolutePath());
        sb.append("], exists = [");
        sb.append(file.exists());
        sb.append(']');
        // A missing path is not a directory, so it reports length 0, e.g. path = [/tmp/x], exists
        // = [false], length = [0].
        if (!file.isDirectory()) {
            sb.append(", length = [");
            sb.append(file.length());
            sb.append(']');
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                sb.append(", no subdirectories");
            } else {
                for (File child : children) {
                    sb.append("\n");
                    sb.append(describeFile(child));
                }
            }
        }
        return sb.toString();
    }
}
