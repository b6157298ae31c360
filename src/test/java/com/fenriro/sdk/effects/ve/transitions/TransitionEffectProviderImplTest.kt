/*
 * Checks that a provider built with a 0.5 s duration and a fade effect gives a new fade drawable
 * on each provide call, with that duration and type 8. Two provided drawables differ in uuid but
 * share one cache key.
 */
package com.fenriro.sdk.effects.ve.transitions

import app.effects3.VideoEffect
import com.fenriro.sdk.effects.ve.transitions.fade.FadeTransitionDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransitionEffectProviderImplTest {

    @Test
    fun providesANewTransitionOfItsDurationWhoseRendererIsSharedOnlyAtThatDuration() {
        val provider = TransitionEffectProviderImpl(
            RuntimeEnvironment.getApplication(), 0.5f, VideoEffect(FadeTransitionDrawable::class.java, "fade")
        )
        val first = provider.provide()
        val second = provider.provide()

        assertTrue(first is FadeTransitionDrawable)
        assertEquals(0.5f, first.durationSec)
        assertEquals(8, first.type)
        assertNotEquals(first.uuid, second.uuid)
        assertEquals(first.cacheKey, second.cacheKey)
        // A fade built directly at 1 s must get a different key from the provider's 0.5 s
        // drawables, so the key depends on duration.
        assertNotEquals(first.cacheKey, FadeTransitionDrawable(1f).cacheKey)
    }
}
