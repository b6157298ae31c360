package com.fenriro.sdk.core.effects

import android.net.Uri
import android.webkit.URLUtil
import androidx.annotation.DrawableRes

data class Effect(
    val title: String,
    val typeId: Int,
    val path: String = "",
    val effectUri: Uri = Uri.EMPTY,
    val previewUri: Uri? = null,
    val provider: EffectProvider? = null,
    val colorRes: Int? = null,
    val colorInt: Int? = null,
    val isDownloading: Boolean = false,
    @DrawableRes val iconRes: Int? = null
) {
    // The shrunk names that Java callers read (ColorEffectFactory): a = title, d = effectUri,
    // a() = describe().
    @JvmField
    val a: String = title

    @JvmField
    val d: Uri = effectUri

    fun a(): String = describe()

    /** typeId and isLocal() under the shrunk names that EditorEventHandler and ActionableEffectViewHolder read */
    @JvmField
    val b: Int = typeId

    fun b(): Boolean = isLocal()

    /** previewUri under the shrunk name that the equalizer's effect row (app.editor.dialogs.EffectViewHolder) reads as its poster */
    @JvmField
    val e: Uri? = previewUri

    fun describe(): String {
        return "$title($effectUri)/$typeId"
    }

    /**
     * Any effectUri that is not an http or https URL, such as a file or content URI, counts as
     * local.
     */
    fun isLocal(): Boolean = !URLUtil.isNetworkUrl(effectUri.toString())
}
