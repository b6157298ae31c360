package prirenix

import app.ui.binding.HeaderBinding

// The AI clipping screen's name for a header binding's own layout (its primaryText, secondaryText
// and titleText are the binding's members).
val HeaderBinding.root get() = rootView
