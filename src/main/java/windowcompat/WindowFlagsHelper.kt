package windowcompat

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

/**
 * AppUtils.setSystemBarsHidden on the platforms that lay the window out through
 * setDecorFitsSystemWindows instead of the decor view's layout flags. As in its pre-R branch,
 * hidden keeps the content inside the system bars, and shown lets it run behind them.
 */
object WindowFlagsHelper {

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    fun applyOnApi35(window: Window, hidden: Boolean) {
        window.setDecorFitsSystemWindows(hidden)
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.R)
    fun applyOnApi30(window: Window, hidden: Boolean) {
        window.setDecorFitsSystemWindows(hidden)
    }
}
