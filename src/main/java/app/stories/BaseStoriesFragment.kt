package app.stories

import analytics.events.ScreenOpenEvent
import analytics.external.ReporterRegistry
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.annotation.LayoutRes
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import app.handlers.CallbackDispatcher
import app.ui.InsetsCallbackListener

/**
 * Base of the app's screens. Once its view is created, the window insets are applied a single time:
 * itemFilter sees them first, then each of insetViews() is padded by the top and bottom insets, as
 * useTopInset() and useBottomInset allow, and each of horizontalInsetViews() by the left and right
 * ones. A screen with a screenName() reports that it was opened.
 */
abstract class BaseStoriesFragment : Fragment {

    constructor() : super()

    constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

    open val itemFilter: (WindowInsets) -> Any? = {}

    open val useBottomInset: Boolean = true

    open fun useTopInset(): Boolean = true

    /** The views padded by the insets; the screens name them getEmptyItems (View or not, null or not). */
    open fun insetViews(): Sequence<View> = getEmptyItems()?.filterIsInstance<View>() ?: emptySequence()

    open fun getEmptyItems(): Sequence<Any?>? = null

    open fun horizontalInsetViews(): Sequence<View> = emptySequence()

    /** The name that the screen's opening is reported under; the screens name it getTitle. */
    open fun screenName(): String? = getTitle()

    open fun getTitle(): String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val applyInsets = CallbackDispatcher(this, 22)
        view.setOnApplyWindowInsetsListener(InsetsCallbackListener(view) { insets ->
            applyInsets(insets)
            for (horizontal in horizontalInsetViews()) {
                horizontal.updatePadding(left = insets.systemWindowInsetLeft, right = insets.systemWindowInsetRight)
            }
        })
        view.requestApplyInsets()
        screenName()?.let { name ->
            val isLtr = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR
            ReporterRegistry.report(ScreenOpenEvent(name, isLtr))
        }
    }
}
