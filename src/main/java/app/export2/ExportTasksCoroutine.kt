/*
 * Exports each requested video in turn and returns one result per item, in the same order. Each
 * item is encoded to destDir plus fileName and fileExt. A GIF preview is exported if one is asked
 * for, and the duration of the written file is read back. Any exception becomes a failed Result
 * for that item, and the loop moves on. Timing and per-range source details are collected into a
 * VideoInfo for both successes and failures.
 */
package app.export2

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import app.audio2.CodecProfile as VideoCodec
import app.core.VideoInfo
import app.core.VideoInfoRange
import app.effects7.VideoSourceType
import app.export.ExportParams
import app.export.ExportResultData
import app.export.ExportedVideo
import app.export.UploadJob
import app.video.FrameRanges
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Exports data into files according to the list of given [items]
 */
suspend fun exportAsync(
	items: ArrayList<ExportParams>,
	exporter: ExportModule,
	settings: UploadJob,
	options: Bundle,
	setDetailPreview: Boolean
): ArrayList<ExportResultData> {
	Log.d("ExportDataProvider", "exportAsync params = $items")
	val result = ArrayList<ExportResultData>(items.size)
	exporter.apply {
		items.forEach { param ->
			val videoExportStartTimestamp = SystemClock.elapsedRealtimeNanos()
			val exportResult = try {
				// appendPath adds the name as one encoded segment, so a destDir of /out with
				// "clip" and ".mp4" gives /out/clip.mp4.
				val destUri =
					Uri.parse(param.destDir.toString()).buildUpon().appendPath("${param.fileName}${param.fileExt}")
						.build()

				// Read again for each item and defaults to false when the option is absent.
				val keepOriginRotation = options.getBoolean("EXTRA_KEEP_FILE_ROTATION", false)
				exportTaskFactory.export(
					context,
					if (param.useHevcIfPossible) VideoCodec.HEVC else VideoCodec.AVC_PROFILES,
					param,
					destUri,
					settings,
					false,
					keepOriginRotation,
					setDetailPreview
				)

				// Becomes Uri.EMPTY when no GIF is requested or the GIF file does not exist after
				// export.
				val gif = param.interactivePreviewParams?.let { gifParams ->
					exportTaskFactory.timeline.exportGif(destUri.toString(), gifParams, false).let {
						val gifFile = gifParams.destFile
						if (gifFile.exists()) Uri.fromFile(gifFile) else Uri.EMPTY
					}
				} ?: Uri.EMPTY

				with(param.size) {
					Result.success(
						ExportedVideo(
							destUri,
							width,
							height,
							param.extraAudioFile,
							gif,
							exportTaskFactory.codecInfo.getDuration(
								context,
								destUri
							)
						)
					)
				}
			} catch (e: Exception) {
				Log.w("ExportTask", "Cannot export. Message = ${e.message}. params = $param", null)
				Result.failure(e)
			}
			// Each range's play bounds below are shifted by frameRanges.prefixSum(index), computed
			// from the same range list.
			val frameRanges = FrameRanges().also { it.update(param.videoRangeList.ranges, true) }

			// On failure this is null, so exportedVideoDurationMs falls back to 0 and the item is
			// still reported.
			with(exportResult.getOrNull()) {
				// The elapsed nanoseconds are truncated to milliseconds, so 1_500_999_999 ns
				// becomes 1500 ms.
				val notifyInfo = VideoInfo(
					exportTaskDurationMs = TimeUnit.MILLISECONDS.convert(
						SystemClock.elapsedRealtimeNanos() - videoExportStartTimestamp,
						TimeUnit.NANOSECONDS
					),
					exportedVideoDurationMs = this?.durationMs ?: 0L,
					size = param.size,
					aspectRatio = param.aspectRatio.aspect,
					effects = param.effects,
					musicEffects = param.musicEffects,
					sources = param.videoRangeList.ranges.mapIndexedTo(ArrayList()) { index, range ->
						VideoInfoRange(
							duration = range.durationMs,
							startMs = range.playFromMs.toInt() + frameRanges.prefixSum(index),
							endMs = range.playToMs.toInt() + frameRanges.prefixSum(index),
							// camera ranges shown picture-in-picture are reported as PIP
							type = (if (range.type == VideoSourceType.CAMERA && range.pipApplied) VideoSourceType.PIP else range.type)
								.name.lowercase(Locale.ENGLISH),
							title = android.support.v4.media.session.b_2.A(context, range.sourceUri)
						)
					}
				)
				// Added inside the loop for every item, so failures keep their place next to the
				// successes.
				result.add(ExportResultData(exportResult, notifyInfo))
			}
		}
	}
	return result
}
