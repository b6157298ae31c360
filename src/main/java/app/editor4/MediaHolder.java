/*
 * Mutable holder for one ExportTaskParams reference, null until something assigns it.
 */
package app.editor4;

import app.export.ExportTaskParams;

public final class MediaHolder {

    public ExportTaskParams media;
}
