/*
 * An editor category paired with its name string and a reset script.
 */
package app.mirefen

import androidx.annotation.StringRes

data class PhotoEditorActionEffectType(
   @StringRes
    @JvmField
    val nameResId: Int,
    val effectType: EditorCategory,
    val resetCallJS: String
)
