package camera

import android.net.Uri
import app.audio2.CropMode
import app.effects7.Effect2

// A layout background's two parts under the names CameraViewModel.backgroundFor reads: its media (the uri, null for
// a plain colour) and the kind of that media, from which a background effect is built anew without a position or
// colour.
internal val Effect2.primary: Uri? get() = uri

internal val Effect2.secondary: CropMode get() = type
