/*
 * An immutable ClipInfo for one extra audio clip, built from six constructor values. It plays
 * straight from sourceUri, has no remote URI and no fade, and its normal-speed effect duration is
 * effectDurationMs unchanged. equals and hashCode cover the same fields in the same order, so
 * equal instances always hash alike.
 */
package app.audio3

import android.net.Uri
import android.os.ParcelUuid
import app.timeline2.ClipInfo
import com.fenriro.sdk.core.effects.FadeEffect

internal class AdditionalAudioSource(
    override val uuid: ParcelUuid,
    override val sourceUri: Uri,
    override val startOnSourceMs: Long,
    override val effectDurationMs: Long,
    override val startOnTimelineMs: Long,
    override val volume: Float
) : ClipInfo {

    /**
     * Fixed once at construction, so playUri always matches sourceUri.
     */
    override val playUri: Uri = sourceUri

    override val normalSpeedEffectDurationMs: Long = effectDurationMs

    override val fadeEffect: FadeEffect
        get() = FadeEffect.NONE

    override val remoteUri: Uri?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdditionalAudioSource) return false
        // volume is compared with compareTo rather than ==, so NaN equals NaN and 0.0f differs
        // from -0.0f. This matches Float.hashCode used below.
        return uuid == other.uuid &&
            sourceUri == other.sourceUri &&
            startOnSourceMs == other.startOnSourceMs &&
            effectDurationMs == other.effectDurationMs &&
            startOnTimelineMs == other.startOnTimelineMs &&
            volume.compareTo(other.volume) == 0 &&
            remoteUri == other.remoteUri
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = result * 31 + sourceUri.hashCode()
        result = result * 31 + startOnSourceMs.hashCode()
        result = result * 31 + effectDurationMs.hashCode()
        result = result * 31 + startOnTimelineMs.hashCode()
        result = result * 31 + volume.hashCode()
        // remoteUri is always null here, so it adds 0 before the last multiply.
        return result * 31 + (remoteUri?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "ExoPlayerAdditionalAudioSource(uuid=$uuid, sourceUri=$sourceUri, startOnSourceMs=$startOnSourceMs, " +
            "effectDurationMs=$effectDurationMs, startOnTimelineMs=$startOnTimelineMs, volume=$volume, " +
            "remoteUri=$remoteUri)"
}
