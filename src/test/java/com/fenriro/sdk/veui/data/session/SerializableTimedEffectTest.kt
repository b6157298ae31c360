/*
 * Writes a SerializableTimedEffect into a Parcel and reads it back through its CREATOR. The value
 * must come back equal both with a video UUID and without one.
 */
package com.fenriro.sdk.veui.data.session

import android.os.Parcel
import android.os.ParcelUuid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SerializableTimedEffectTest {

    private fun roundTrip(effect: SerializableTimedEffect): SerializableTimedEffect {
        val parcel = Parcel.obtain()
        try {
            effect.writeToParcel(parcel, 0)
            // Rewinds to the start; otherwise createFromParcel would begin reading at the end of
            // what was just written.
            parcel.setDataPosition(0)
            return SerializableTimedEffect.CREATOR.createFromParcel(parcel)
        } finally {
            // Recycling in finally returns the pooled parcel even when reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun savedEffectReadsBackWithAndWithoutAVideo() {
        val effect = SerializableTimedEffect(
            "Glitch", 1_500, 2_000, "glitch", "file:///glitch", 1, 7, "{}",
            ParcelUuid(UUID.randomUUID()), ParcelUuid(UUID.randomUUID())
        )
        assertEquals(effect, roundTrip(effect))
        // The copy differs only by a null videoUuid, so the null case of the parcel format is
        // checked as well.
        val noVideo = effect.copy(videoUuid = null)
        assertEquals(noVideo, roundTrip(noVideo))
    }
}
