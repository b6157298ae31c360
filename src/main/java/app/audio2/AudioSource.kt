/*
 * Describes one input to AudioMixer: its uuid, where it starts on the mixed timeline, how long it
 * lasts and its volume.
 */
package app.audio2

import android.os.ParcelUuid
import app.effects7.Fraction

internal class AudioSource(
    val uuid: ParcelUuid,
    val startSec: Fraction,
    val durationSec: Fraction,
    val volume: Float,
) {


    /**
     * Uses the default Fraction start and UNSET_TIME duration.
     */
    constructor(uuid: ParcelUuid, volume: Float) : this(uuid, Fraction(), AudioMixer.UNSET_TIME, volume)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioSource) return false

        if (uuid != other.uuid) return false
        if (startSec != other.startSec) return false
        if (durationSec != other.durationSec) return false
        // Float.compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the Float hashCode below.
        return volume.compareTo(other.volume) == 0
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + startSec.hashCode()
        result = 31 * result + durationSec.hashCode()
        result = 31 * result + volume.hashCode()
        return result
    }


    override fun toString(): String {
        return "Source(uuid=$uuid, startSec=$startSec, durationSec=$durationSec, volume=$volume)"
    }

}
