/*
 * Variant of TitledImageView whose title is kept to one line and ends with an ellipsis; this init
 * runs after the parent's, so it replaces any marquee ellipsize set there.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

class TitledImageViewOneLine @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TitledImageView(context, attrs, defStyle) {
    init {
        binding.labelText.apply {
            // Apply one-line settings
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
