/*
 * Parses a template-store answer with a Moshi adapter for TemplatesResponse. The answer holds
 * categories of templates, each with clip durations and with effects whose timing and params may
 * be absent. A template missing its clips list must fail to parse.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TemplatesResponseParsingTest {
    private val adapter = Moshi.Builder().build().adapter(TemplatesResponse::class.java)

    /**
     * Builds one template's JSON. The extra text is spliced in just before the closing brace, so a
     * test can add fields.
     */
    private fun template(extra: String = "") = """{"name":"Trip","duration":9000,"previewUrl":"p","videoUrl":"v",
        "audioUrl":"a","clips":[3000,6000],"effects":[{"name":"Title","type":"text","start":0,"end":1500,
        "params":{"x":0.5,"y":0.25,"fontSize":32,"colorHex":"#FFFFFF","rotation":0}},{"name":"Fade","type":"fx"}]$extra}"""

    @Test
    fun storeAnswerGivesCategoriesTemplatesAndEffects() {
        // The added unknown key shows that a field outside the model doesn't stop the parse.
        val response = adapter.fromJson("""{"categories":[{"name":"Travel","templates":[${template(""","unknown":1""")}]}],"version":2}""")!!
        val template = response.categories.single().templates.single()
        assertEquals("Travel", response.categories.single().name)
        assertEquals(listOf(3000L, 6000L), template.clips)
        assertEquals(32, template.effects[0].params!!.fontSize)
        // backgroundColorHex isn't in the params JSON, so it reads null.
        assertNull(template.effects[0].params!!.backgroundColorHex)
        // The Fade effect carries only a name and a type, so its start and params come back null.
        assertNull(template.effects[1].start)
        assertNull(template.effects[1].params)
    }

    @Test(expected = JsonDataException::class)
    fun templateWithoutClipsIsRejected() {
        adapter.fromJson("""{"categories":[{"name":"Travel","templates":[{"name":"Trip","duration":1,"previewUrl":"p",
            "videoUrl":"v","audioUrl":"a","effects":[]}]}]}""")
    }
}
