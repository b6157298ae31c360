package speed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedEffectTest {

    @Test
    fun speedEffectsAreRefusedWithoutALicence() {
        // No licence library runs here, so no licence grants any post-processing effect.
        assertEquals("Not available", assertThrows(IllegalArgumentException::class.java) { RapidEffect() }.message)
        assertThrows(IllegalArgumentException::class.java) { SlowMotionEffect() }
    }
}
