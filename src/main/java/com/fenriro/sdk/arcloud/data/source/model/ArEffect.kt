package com.fenriro.sdk.arcloud.data.source.model

import androidx.annotation.Keep

@Keep
data class ArEffect(
    var id: Int = 0,
    var name: String = "",
    var uri: String = "",
    var preview: String? = null,
    var eTag: String? = null,
    var isDefault: Boolean = false,
    var typeId: Int = 1001,
    var arType: String = "",
) {
    /**
     * Case-sensitive prefix test: "BeautyBGE1" matches, while "beautyBGE1" and an empty name do
     * not.
     */
    fun isBackgroundEffectForLayouts(): Boolean = name.startsWith("BeautyBGE")
}
