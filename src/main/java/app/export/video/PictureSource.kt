/*
 * Export source that pairs an in-memory Bitmap with its durationMs value.
 */
package app.export.video

import android.graphics.Bitmap

data class PictureSource(
  val source: Bitmap,
  val durationMs: Long
) : ExportSource() {
  override fun toString(): String = "Picture(source=$source, durationMs=$durationMs)"
}
