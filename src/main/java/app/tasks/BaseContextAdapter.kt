package app.tasks

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * The base of app.editor7.EffectsGridAdapter: recyclerview's LinearSmoothScroller, whose subclass gives one snap
 * preference. It answers for both axes: the scroller reads only the one that its layout manager scrolls along
 * (calculateDxToMakeVisible and calculateDyToMakeVisible return 0 for the other), so the list snaps as the subclass says
 * whichever way it scrolls.
 */
abstract class BaseContextAdapter(context: Context) : LinearSmoothScroller(context) {

    abstract fun getSnapPreference(): Int

    override fun getHorizontalSnapPreference(): Int = getSnapPreference()

    override fun getVerticalSnapPreference(): Int = getSnapPreference()
}
