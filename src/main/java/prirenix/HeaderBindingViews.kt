package prirenix

import app.ui.binding.HeaderBinding

// The AI clipping screen's names for a header binding's views: primaryText is the start control
// (a title bar's cancel, an error view's description), secondaryText the end control (done, the
// error view's button), titleText the title, root the header's own layout.
val HeaderBinding.root get() = rootView
val HeaderBinding.primaryText get() = primaryStartControl
val HeaderBinding.secondaryText get() = primaryEndControl
val HeaderBinding.titleText get() = titleView
