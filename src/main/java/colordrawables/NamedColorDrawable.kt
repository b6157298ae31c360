package colordrawables

import android.graphics.drawable.ColorDrawable

/**
 * A colour drawable that carries a name: the first editor colours a restored effect's range on the timeline from the
 * name of the drawable its provider makes (EditorV1ViewModel.restoreTimedEffect, through StringColorGenerator).
 */
open class NamedColorDrawable(color: Int, val name: CharSequence) : ColorDrawable(color)
