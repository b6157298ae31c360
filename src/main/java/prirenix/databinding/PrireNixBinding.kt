package prirenix.databinding

/**
 * The AI clipping screen's binding (fragment_ai_clipping) under the name the screen's click listener casts its view
 * controller's binding to (PrireNixClickListener 7); the fragment binds it as PlayerScreenBinding.
 */
typealias PrireNixBinding = app.ui.binding2.PlayerScreenBinding
