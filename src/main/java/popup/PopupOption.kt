package popup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One row of the editor's add popup: the icon and the title that the row shows. */
class PopupOption(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int)
