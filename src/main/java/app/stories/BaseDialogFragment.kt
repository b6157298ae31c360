package app.stories

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * A dialog whose view is inflated from the layout given to its constructor.
 */
abstract class BaseDialogFragment(@LayoutRes contentLayoutId: Int) : DialogFragment(contentLayoutId)
