/*
 * Describes one audio clip for export as a ClipInfo, carrying its offsets, durations, volume and
 * fade, and playing from its source URI.
 */
package app.export2

import android.net.Uri
import android.os.ParcelUuid
import app.timeline2.ClipInfo
import com.fenriro.sdk.core.effects.FadeEffect

data class ExportAudioSource(
	override val uuid: ParcelUuid,
	override val sourceUri: Uri,
	override val startOnSourceMs: Long,
	override val effectDurationMs: Long,
	override val startOnTimelineMs: Long,
	override val normalSpeedEffectDurationMs: Long,
	override val volume: Float,
	override val fadeEffect: FadeEffect,
	override val remoteUri: Uri?
) : ClipInfo {
	/**
	 * Playback reads sourceUri, so remoteUri never affects what is played.
	 */
	override val playUri: Uri
		get() = sourceUri
}
