package widgetsupport

import android.view.View

/**
 * An effect tile's touch helper (ActionableEffectView.touchHelper), bound to its view. The tile
 * creates it and no line reads a member of it, so it holds the view and nothing more.
 */
class RenderBlock(@JvmField val view: View)
