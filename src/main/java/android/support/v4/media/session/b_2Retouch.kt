@file:JvmName("b_2Retouch")

package android.support.v4.media.session

import app.mirefen.EditorCategory
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import com.circliva.circliva.R

/**
 * The photo editor's retouch catalogue under the shrunk names its callers use: q() is the automatic
 * retouch, which sets every retouch effect to one intensity (PhotoEditorViewModel.onIntensityChanged
 * copies it onto each item), and z() lists the retouch tool's effects, the automatic one first, then the
 * single retouch effects that it stands for (EditorViewModel.setEdit activates it once each of them has one
 * shared value): each calls the Beauty effect with its intensity, as the adjustments do.
 */
fun b_2.Companion.q(): PhotoEditorActionEffect = PhotoEditorActionEffect(
    effectId = "Retouch/Auto",
    nameResId = R.string.editor_retouch_auto,
    action = EffectCategory.RETOUCH,
    effectType = EditorCategory.RETOUCH,
    iconResId = R.drawable.ic_pe_retouch
)

fun b_2.Companion.z(): List<PhotoEditorActionEffect> = listOf(
    b_2.q(),
    retouch("Skin", R.string.editor_retouch_skin),
    retouch("Teeth", R.string.editor_retouch_teeth),
    retouch("Eyes", R.string.editor_retouch_eyes)
)

private fun retouch(name: String, nameResId: Int) = PhotoEditorActionEffect(
    effectId = "Retouch/$name",
    nameResId = nameResId,
    action = EffectCategory.RETOUCH,
    effectType = EditorCategory.RETOUCH,
    iconResId = R.drawable.ic_pe_retouch,
    jsCallString = "Retouch.${name.lowercase()}(%S)"
)
