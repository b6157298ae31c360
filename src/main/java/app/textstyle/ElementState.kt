package app.textstyle

import app.core2.ActionDispatcher

/**
 * The editor's views that the text style sheet covers (its bottom panel and its timeline), as the sheet's top done
 * (setVisible) and close (show) buttons hand them to the callback's updateState.
 */
class ElementState(private val views: ActionDispatcher) {

    /** The covered views visible again. */
    fun setVisible() {
        views.setBottomPanelHidden(false)
        views.setTimelineHidden(false)
    }

    /** The covered views shown again: setVisible under the close button's name. */
    fun show() = setVisible()
}
