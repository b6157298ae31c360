/*
 * Immutable holder of the frames, output file and size for one export. Equality compares runtime
 * classes with getClass, then frames, file and size in that order.
 */
package app.media;

import android.util.Size;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class ExportRequest {
    public final List frames;
    public final File outputFile;
    public final Size size;

    @Override
    public final boolean equals(Object other) {
        boolean equals;
        if (this != other) {
            equals = false;
            if (other != null) {
                Class<?> otherClass = other.getClass();
                if (Objects.equals(ExportRequest.class, otherClass)) {
                    ExportRequest otherContinuation = (ExportRequest) other;
                    // The receiver's fields are dereferenced, so a request with a null field
                    // throws here instead of comparing.
                    if (this.frames.equals(otherContinuation.frames)) {
                        if (this.outputFile.equals(otherContinuation.outputFile)) {
                            equals = this.size.equals(otherContinuation.size);
                        }
                    }
                }
                if (equals) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
        equals = false;
        return equals;
    }

    @Override
    public final int hashCode() {
        // The fixed false adds no information but keeps the hash consistent with equals, and
        // Objects.hash tolerates null fields.
        return Objects.hash(frames, outputFile, false, size);
    }

    public ExportRequest(List frames, File outputFile, Size size) {
        this.frames = frames;
        this.outputFile = outputFile;
        this.size = size;
    }
}
