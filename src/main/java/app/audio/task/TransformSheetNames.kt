package app.audio.task

import app.layout.MixedBinding
import com.fenriro.sdk.core.ui.cropper.CropImageView

/** The transform sheet's crop view (its MixedBinding's footer), as the transform opens it (kind 10). */
internal val MixedBinding.cropView: CropImageView
    get() = footerView as CropImageView
