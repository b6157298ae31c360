@file:JvmName("AspectExportValues")

package datastore

import com.fenriro.sdk.ve.data.EditorAspectSettings

// The fixed aspect setting whose ratio a clip has, or null when none has it (the export's
// analytics then leave that clip out); the ratio is width / height, as AspectRatio keeps it.
internal fun EditorAspectSettings.Companion.ofRatio(ratio: Double): EditorAspectSettings? =
    listOf(
        EditorAspectSettings._1_1, EditorAspectSettings._9_16, EditorAspectSettings._3_4,
        EditorAspectSettings._16_9, EditorAspectSettings._4_3, EditorAspectSettings._4_5,
    ).firstOrNull { it.aspectRatio.aspect == ratio }
