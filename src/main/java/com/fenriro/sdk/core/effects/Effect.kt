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
    /**
     * The constructor with a defaults mask that the effects holder's list builds from Java (SwitchedThunk0 kind 26): bit i
     * set (4 the path, 8 the effect uri, ... 512 the icon) gives the i-th argument its default.
     */
    constructor(
        title: String, typeId: Int, path: String?, effectUri: Uri?, previewUri: Uri?, provider: EffectProvider?,
        colorRes: Int?, colorInt: Int?, isDownloading: Boolean, iconRes: Int?, mask: Int
    ) : this(
        title, typeId, if (mask and 4 != 0 || path == null) "" else path,
        if (mask and 8 != 0 || effectUri == null) Uri.EMPTY else effectUri,
        if (mask and 16 != 0) null else previewUri, if (mask and 32 != 0) null else provider,
        if (mask and 64 != 0) null else colorRes, if (mask and 128 != 0) null else colorInt,
        mask and 256 == 0 && isDownloading, if (mask and 512 != 0) null else iconRes
    )

    fun describe(): String {
        return "$title($effectUri)/$typeId"
    }

    /**
     * Any effectUri that is not an http or https URL, such as a file or content URI, counts as
     * local.
     */
    fun isLocal(): Boolean = !URLUtil.isNetworkUrl(effectUri.toString())
}
