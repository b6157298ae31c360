package effects2

import android.net.Uri
import android.os.ParcelUuid

import app.parcel.base.Range2

import com.fenriro.sdk.core.effects.EffectDrawable

import s7.Copyable

import java.util.UUID

/**
 * Unlike SpeedTimedEffect, parcelUuid is passed to the base too; retain reaches neither the base
 * nor equals.
 */
class VisualTimedEffect(
    effect: EffectDrawable,
    val startRange: Range2 = Range2(0, 0),
    startTotal:Int = 0,
    val endRange:Range2 = Range2(Int.MAX_VALUE, Int.MAX_VALUE),
    endTotal:Int = Int.MAX_VALUE,
    val layer: Int = 1,
    val uri : Uri = Uri.EMPTY,
    val name: String = "",
    val enabled: Boolean = true,
    val parcelUuid: ParcelUuid = ParcelUuid(UUID.randomUUID()),
    val retain: Boolean = false): TimelineEffect(effect, startRange.first, startRange.second, startTotal, endRange.first, endRange.second, endTotal, layer, enabled, parcelUuid), Copyable
{
    // TimelineEffects' form for an effect decoded from its image: the flag in the enabled slot,
    // true when the effect is placed on a target item's track.
    constructor(effect: EffectDrawable, startRange: Range2, startTotal: Int, endRange: Range2, endTotal: Int, layer: Int, uri: Uri, name: String,
        isGifEffect: Boolean, parcelUuid: ParcelUuid) : this(effect, startRange, startTotal, endRange, endTotal, layer, uri, name, isGifEffect, parcelUuid, false)

    // Java's form of the primary constructor's defaults: bit i of defaultsMask set (i counting the parameters
    // from effect as 0) takes that parameter's default; retain (bit 10) isn't passed, so it is always its default.
    // ColorEffectFactory passes 1024 (all given), VideoPlayerThread's watermark 2046 (all but the effect defaulted).
    constructor(effect: EffectDrawable, startRange: Range2?, startTotal: Int, endRange: Range2?, endTotal: Int, layer: Int, uri: Uri?, name: String?,
        enabled: Boolean, parcelUuid: ParcelUuid?, defaultsMask: Int) : this(
        effect,
        if (defaultsMask and 2 != 0) Range2(0, 0) else startRange!!,
        if (defaultsMask and 4 != 0) 0 else startTotal,
        if (defaultsMask and 8 != 0) Range2(Int.MAX_VALUE, Int.MAX_VALUE) else endRange!!,
        if (defaultsMask and 16 != 0) Int.MAX_VALUE else endTotal,
        if (defaultsMask and 32 != 0) 1 else layer,
        if (defaultsMask and 64 != 0) Uri.EMPTY else uri!!,
        if (defaultsMask and 128 != 0) "" else name!!,
        if (defaultsMask and 256 != 0) true else enabled,
        if (defaultsMask and 512 != 0) ParcelUuid(UUID.randomUUID()) else parcelUuid!!,
        false)

    // The effect's uri as a field, as the template editor's tools menu (EditorCallback kind 1) reads the checked effect.
    @JvmField val path: Uri = uri

    // Totals, parcelUuid and retain are ignored when comparing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VisualTimedEffect

        if (startRange != other.startRange) return false
        if (endRange != other.endRange) return false
        if (layer != other.layer) return false
        if (uri != other.uri) return false
        if (name != other.name) return false
        if (enabled != other.enabled) return false
        if (effect != other.effect) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startRange.hashCode()
        result = 31 * result + endRange.hashCode()
        result = 31 * result + layer
        result = 31 * result + uri.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + effect.hashCode()
        return result
    }

    // Disabled effects report as detached.
    override fun isAttached(): Boolean =
        enabled

    override fun getLayerIndex(): Int =
        this.layer

    override fun createStableUuid(): ParcelUuid {
        return parcelUuid
    }

    // Keeps parcelUuid, so the copy shares the stable uuid; ranges are rebuilt from the base's
    // current values, and retain resets to false.
    override fun copy(): VisualTimedEffect {
        val current = effect
        // falls back to the original effect when its copy is not of the expected type
        val effectCopy = if (current is Copyable) {
            current.copy() as? EffectDrawable ?: current as EffectDrawable
        } else {
            current as EffectDrawable
        }
        return VisualTimedEffect(
            effectCopy,
            Range2(startWindow, startTime),
            startTotal,
            Range2(endWindow, endTime),
            endTotal,
            layer, uri, name, enabled, parcelUuid)
    }

    // retain is not carried over and resets to false; parcelUuid is kept.
    fun withRanges(startTotal: Int, endTotal: Int, startRange: Range2, endRange: Range2):VisualTimedEffect {
        val r = VisualTimedEffect(effect as EffectDrawable, startRange, startTotal, endRange, endTotal, layer, uri, name, enabled, parcelUuid)
        r.setStart(startRange, startTotal)
        r.setEnd(endRange, endTotal)
        return r
    }

    // Read names: the frames are the ranges, assetPath the uri, ownerUuid the stable parcelUuid.
    val startFrame: Range2 get() = startRange
    val endFrame: Range2 get() = endRange
    // Positions are the base's current values, which setStart/setEnd move.
    val startPosition: Range2 get() = Range2(startWindow, startTime)
    val endPosition: Range2 get() = Range2(endWindow, endTime)
    val assetPath: Uri get() = uri
    // The effect's own uri (Effect.effectUri), as the effects manager and the transitions callback compare it.
    val effectUri: Uri get() = uri
    val ownerUuid: ParcelUuid get() = parcelUuid
    // startMs and endMs are the totals: milliseconds on the whole timeline, as the editor's view model reads them.
    val startMs: Int get() = startFrameIndex
    val endMs: Int get() = endFrameIndex

    fun withRange(startTotal: Int, endTotal: Int, startRange: Range2, endRange: Range2): VisualTimedEffect = withRanges(startTotal, endTotal, startRange, endRange)

    override fun toString(): String {
        return "VisualTimedEffect[${super.toString()}]"
    }
}
