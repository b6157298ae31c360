package prirenix

import app.ui.binding.HeaderBinding
import app.ui.binding2.PlayerScreenBinding

// The AI clipping screen's views under the names the click listener's recommended sounds step reads (PrireNixClickListener 7):
// the recommended sounds panel is the overlay that the state collector slides in and up by the recommended sound height, and
// the player's container is the card it scales to 0.75 and moves by the recommended sound translation.
val PlayerScreenBinding.recommendedSounds: HeaderBinding get() = overlay
val PlayerScreenBinding.playerContainer get() = card

// A header binding's root view, as the click listener reads the recommended sounds panel's.
val HeaderBinding.root get() = rootView

// The two icons that grow while the recommended sounds panel is up (PrireNixClickListener 7) and shrink back as it
// slides out (PrireNixFragment.resetAudioPreview: the close button, then the sound source).
val PlayerScreenBinding.soundsIcon get() = closeButton
val PlayerScreenBinding.musicIcon get() = source
