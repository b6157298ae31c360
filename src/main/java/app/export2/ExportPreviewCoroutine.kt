/*
 * Produces the cover image for an export. An explicit coverUri is returned as it is. Otherwise the
 * first frame of the first video range is drawn into an offscreen EGL surface of coverFrameSize,
 * read back as a bitmap and saved as PNG in the cache. If anything in that chain yields null, the
 * result is a failure.
 */
package app.export2

import android.graphics.Bitmap
import android.net.Uri
import android.opengl.GLES20
import app.export.ExportTaskParams
import app.export.ExportedPreview
import app.media.VideoExporter
import app.effects.EglCore
import gl.FrameConsumer
import gl.GlUtils

/**
 * Creates a cover bitmap for the requested parameters
 */
suspend fun exportPreview(source: ExportTaskParams, exporter: ExportModule): Result<ExportedPreview> {
	val file = if (source.coverUri == Uri.EMPTY) source.run {
		val firstFrameRange = videoRanges.ranges.firstOrNull()
		// With no video ranges there is no frame to draw, so the result becomes a failure.
		if (firstFrameRange != null) {
			exporter.run Exporter@{
				var bitmap: Bitmap? = null
				EglCore(null, 2)
					.let { eglCore ->
						FrameConsumer(eglCore, coverFrameSize.width, coverFrameSize.height).let { surface ->
							surface.makeCurrent()
							// Culling, depth test and blending are turned off and the buffers are
							// cleared to transparent black, so the frame is drawn without leftover
							// state.
							GLES20.glDisable(GLES20.GL_CULL_FACE);
							GLES20.glDisable(GLES20.GL_DEPTH_TEST);
							GLES20.glDisable(GLES20.GL_BLEND);

							GLES20.glViewport(0, 0, coverFrameSize.width, coverFrameSize.height);

							GLES20.glClearColor(0f, 0f, 0f, 0f);
							GlUtils.clearBuffers()

							try {
								bitmap = VideoExporter(
									context, renderFactory, decoderFactory,
									firstFrameRange.sourceUri, effects, surface, coverFrameSize,
									firstFrameRange.drawParams
								).let { coverExporter ->
									try {
										// The offset is scaled by 1_000_000, so a startOffset of 2
										// requests position 2_000_000.
										coverExporter.extractFrame(startOffset * 1_000_000L)
									} finally {
										coverExporter.release()
									}
								}
							} catch (e: Exception) {
								// The error is only printed: bitmap stays null, nothing is saved
								// and the function returns a failure.
								e.printStackTrace()
							} finally {
								// The context is unbound before the surface and EGL core are
								// released, and this happens whether or not extraction threw.
								eglCore.makeNothingCurrent()
								surface.release()
								eglCore.release()
							}
						}
					}
				bitmap?.let {
					eglConfig.cache.saveBitmap(
						"cover_picture_bitmap", it,
						Bitmap.CompressFormat.PNG, false
					)
				}
			}?.let { cover -> Result.success(ExportedPreview(cover)) }
		} else null
	} else Result.success(ExportedPreview(source.coverUri))
	return file ?: Result.failure(IllegalStateException("Could not load preview for export!"))
}
