/*
 * Both tests draw on one catalogue, copied with a new currentValue by single; the first calls
 * averageIntensity directly, the second drives setEdit and reads activeEdits after each step.
 */
package app.editor5

import android.support.v4.media.session.b_2
import android.support.v4.media.session.z
import app.editor8.EditorViewModel
import app.mirefen.ActionUiItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The retouch tool's rules over its catalogue: the automatic retouch's shown intensity and when it turns on. */
class RetouchRulesTest {
    private val catalogue = b_2.z()
    /**
     * Finds the entry by its Retouch/ id and copies it with the given value; first throws if no
     * entry has that id.
     */
    private fun single(name: String, value: Float) = catalogue.first { it.effectId == "Retouch/$name" }.copy(currentValue = value)

    @Test
    fun autoShowsTheAverageOfTheSingleRetouches() {
        val items = catalogue.map { ActionUiItem(it) }
        // The expected 0.4 is (0.3 + 0.5 + 0.4) / 3, so the fourth item, at 0.9, must not count
        // towards the mean.
        val applied = setOf(single("Skin", 0.3f), single("Teeth", 0.5f), single("Eyes", 0.4f), catalogue[0].copy(currentValue = 0.9f))
        assertEquals(0.4f, PhotoEditorViewModel.averageIntensity(items, applied), 0f)
        // None applied yet: 0, as the tool first opens.
        assertEquals(0f, PhotoEditorViewModel.averageIntensity(items, emptySet()), 0f)
    }

    @Test
    fun autoTurnsOnWhileEverySingleRetouchSharesOneValue() {
        val editor = EditorViewModel()
        editor.setEdit(single("Skin", 0.5f))
        editor.setEdit(single("Teeth", 0.5f))
        // With only Skin and Teeth set, Auto is still absent.
        assertNull(editor.activeEdits.value.firstOrNull { it.effectId == "Retouch/Auto" })
        // Eyes at 0.5 makes all three equal, so Auto appears carrying that shared value.
        editor.setEdit(single("Eyes", 0.5f))
        assertEquals(0.5f, editor.activeEdits.value.first { it.effectId == "Retouch/Auto" }.currentValue, 0f)
        // Teeth moved to 0.3 breaks the match, and Auto is removed again.
        editor.setEdit(single("Teeth", 0.3f))
        assertNull(editor.activeEdits.value.firstOrNull { it.effectId == "Retouch/Auto" })
    }
}
