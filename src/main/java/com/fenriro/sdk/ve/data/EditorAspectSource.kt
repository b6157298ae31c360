package com.fenriro.sdk.ve.data

import android.os.Bundle
import aspects.AspectSource
import aspects.AspectsData
import com.fenriro.sdk.ve.data.aspect.AspectSettings

/**
 * The aspects that the video editor offers, in the order that they are listed; the original
 * video's aspect comes first and is the default.
 */
class EditorAspectSource : AspectSource {
    @JvmField
    val aspects: List<AspectSettings> = listOf(
        EditorAspectSettings.Original(),
        EditorAspectSettings._9_16,
        EditorAspectSettings._16_9,
        EditorAspectSettings._1_1,
        EditorAspectSettings._4_5,
        EditorAspectSettings._4_3,
        EditorAspectSettings._3_4,
    )

    fun aspectsData(): AspectsData = AspectsData(aspects, aspects.first())

    /**
     * The music library's extras that the editor hands over as it prepares its effects (EditorFragment): held, null
     * until then; nothing reads them yet.
     */
    @JvmField
    var trackBundle: Bundle? = null
}
