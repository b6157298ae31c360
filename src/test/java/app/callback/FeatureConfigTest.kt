/*
 * Checks how FeatureConfig.parse turns licence JSON into feature flags and post-processing effect
 * ids. Each parse here is independent, so nothing is shared between the two tests.
 */
package app.callback

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureConfigTest {

    @Test
    fun licenceWithoutJsonOrGrantsLeavesEveryFeatureOff() {
        // With no licence manager the JSON is "", which is no licence at all.
        assertThrows(JSONException::class.java) { FeatureConfig.parse("") }
        // An empty object parses, but it grants nothing: every support flag stays false and no
        // effects are listed.
        val license = FeatureConfig.parse("{}")
        assertFalse(
            license.supportsVeSdk || license.supportsPhotoEditor || license.supportsFaceAR ||
                license.supportsExportApi || license.supportsPlaybackApi || license.supportsAutoCut ||
                license.supportsClosedCaptions || license.supportsFeedFM || license.supportsZalvaza
        )
        assertTrue(license.postProcessingEffects.isEmpty())
    }

    @Test
    fun grantsFollowVeSdkAndPeSdk() {
        // With veSdk set to "*" and features set to 1, every id in FeatureConfig.effectIds is
        // granted, along with export, face AR and auto cut.
        val all = FeatureConfig.parse("""{"veSdk":"*","features":1}""")
        assertEquals(FeatureConfig.effectIds.toSet(), all.postProcessingEffects)
        assertTrue(all.supportsExportApi && all.supportsFaceAR && all.supportsAutoCut)

        // With no veSdk, the veApi block enables only export, and its ppEffects entry 101 comes
        // back as a Long.
        val exportOnly = FeatureConfig.parse("""{"veApi":{"exportApi":{"isEnabled":true},"ppEffects":[101]}}""")
        assertTrue(exportOnly.supportsExportApi)
        assertFalse(exportOnly.supportsPlaybackApi || exportOnly.supportsVeSdk)
        assertEquals(setOf(101L), exportOnly.postProcessingEffects)

        // Face AR only for the photo editor turns it off elsewhere, unless the licence is enterprise.
        val photo = """{"features":1,"peSdk":{"faceARAvailableOnlyForPhotoEditor":true}"""
        // The photo string lacks its closing brace on purpose, so each parse closes it: here bare,
        // and below with enterprise added.
        val pe = FeatureConfig.parse("$photo}")
        assertTrue(pe.supportsPhotoEditor && pe.faceARonlyForPhotoEditor)
        assertFalse(pe.supportsFaceAR)
        assertTrue(FeatureConfig.parse("""$photo,"enterprise":true}""").supportsFaceAR)
    }
}
