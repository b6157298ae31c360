/*
 * Describes a timeline clip's media: its source, play and optional remote URIs, timeline and
 * source positions, durations, fade and volume.
 */
package app.timeline2

import android.net.Uri
import android.os.ParcelUuid

import com.fenriro.sdk.core.effects.FadeEffect

interface ClipInfo {

    val fadeEffect: FadeEffect
    val sourceUri: Uri
    val playUri: Uri
    val remoteUri: Uri?
    val uuid: ParcelUuid
    val startOnSourceMs: Long
    val startOnTimelineMs: Long
    val effectDurationMs: Long
    val normalSpeedEffectDurationMs: Long
    val volume: Float
}
