package theming

import android.content.Context
import android.util.TypedValue

/** Theme attribute lookups: the camera's reset dialog takes its icon from the theme. */
object ThemeAttrs {
    /** The drawable resource that the theme attribute [attr] holds, or 0 when the theme sets none. */
    @JvmStatic
    fun resolveDrawable(context: Context, attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }
}
