/*
 * Export source that pairs a file Uri with a durationMs value.
 */
package app.export.video

import android.net.Uri

data class FileSource(
  val source: Uri,
  val durationMs: Long
) : ExportSource() {
  override fun toString(): String = "File(source=$source, durationMs=$durationMs)"
}
