package windowcompat

import android.view.Window
import androidx.annotation.RequiresApi

/**
 * AppUtils.setSystemBarsHidden on the platforms that lay the window out through
 * setDecorFitsSystemWindows instead of the decor view's layout flags. As in its pre-R branch,
 * hidden keeps the content inside the system bars, and shown lets it run behind them.
 */
object WindowFlagsHelper {

    @JvmStatic
    @RequiresApi(35)
    fun applyOnApi35(window: Window, hidden: Boolean) {
        window.setDecorFitsSystemWindows(hidden)
    }

    @JvmStatic
    @RequiresApi(30)
    fun applyOnApi30(window: Window, hidden: Boolean) {
        window.setDecorFitsSystemWindows(hidden)
    }
}
