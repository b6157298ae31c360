@file:JvmName("EffectPickers")

package com.fenriro.sdk.ve.flow

import android.util.Log
import app.editor10.TextEffectEditorFragment
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R
import editor.stickers.StickersDialogFragment
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import kotlin.reflect.KClass

/**
 * Opens, over the video editor, the picker of the object effects of [effectType] (the editor's add-sticker tool,
 * AudioMenuAction kind 0, asks for StickerEffect): the stickers sheet, in this activity's fragment manager under the tag
 * the editor looks it up by ("EditorStickersDialog", EditorActionHandler's messages), unless it is open already. The sheet
 * hands a pick to the editor fragment that listens for it. [effect] is the effect being edited, which a new pick takes
 * the place of (the editor keeps that choice itself, its replaceSticker flag); the tool passes none.
 */
fun VideoCreationActivity.openEffectPicker(effectType: KClass<*>, effect: ObjectEffect?) {
    if (effectType == TextEffect::class) {
        // A text's: the text editor over the object editor, on the back stack; its done places [effect]'s text, or a new one.
        val editor = TextEffectEditorFragment().apply { effectItem = effect as TextEffect? }
        CommonHelpers.addFragment(supportFragmentManager, editor, "TextEffectEditorFragment", R.id.videoCreationFragmentContainer, true)
        return
    }
    if (effectType != StickerEffect::class) {
        Log.w("VideoCreationActivity", "No picker for effects of type $effectType", null)
        return
    }
    Log.d("VideoCreationActivity", "Open stickers picker, edited effect = $effect")
    val manager = supportFragmentManager
    if (manager.findFragmentByTag("EditorStickersDialog") == null) {
        StickersDialogFragment().show(manager, "EditorStickersDialog")
    }
}
