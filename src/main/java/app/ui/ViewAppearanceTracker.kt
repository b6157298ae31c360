package app.ui

import android.view.View

/**
 * Told of each layout of a view while the view is VISIBLE (OneShotLayoutAction's kind 3, which
 * stays registered on the view).
 */
interface ViewAppearanceTracker {
    fun onVisibleLayout(view: View)
}
