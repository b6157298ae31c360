package app.ui.eyedropper

import android.view.View
import app.eyedropper.EyedropperViewModel

/**
 * Binds this eyedropper control to [viewModel]: a tap on it brings back the colour the eyedropper last picked,
 * handing it to [onColorPicked]; before any pick the tap does nothing.
 */
fun View.bindEyedropper(viewModel: EyedropperViewModel, onColorPicked: (Int) -> Unit) {
    setOnClickListener { viewModel.pickedColor?.let(onColorPicked) }
}
