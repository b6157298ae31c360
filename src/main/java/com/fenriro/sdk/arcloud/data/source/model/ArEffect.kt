/*
 * Holds one AR effect record with mutable fields, each with a default. The secondary constructor
 * swaps in the default for each argument whose mask bit is set. For example, mask 6 yields an
 * empty name and uri, while a null name, uri or arType whose bit is clear throws.
 */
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
    /** The defaults-mask form that unnamed.ValueFactory calls: bit i of mask set takes the i-th default. */
    constructor(id: Int, name: String?, uri: String?, preview: String?, eTag: String?, isDefault: Boolean, typeId: Int, arType: String?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) 0 else id, if (mask and 2 != 0) "" else name!!, if (mask and 4 != 0) "" else uri!!,
        if (mask and 8 != 0) null else preview, if (mask and 16 != 0) null else eTag, if (mask and 32 != 0) false else isDefault,
        if (mask and 64 != 0) 1001 else typeId, if (mask and 128 != 0) "" else arType!!,
    )

    /**
     * True only when the name begins with the exact, case-sensitive prefix BeautyBGE.
     */
    fun isBackgroundEffectForLayouts(): Boolean = name.startsWith("BeautyBGE")
}
