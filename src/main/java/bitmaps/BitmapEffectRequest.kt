package bitmaps

/** The editor utilities' name for the blur's timeline drawable (EditorUtils.convertBlurToObjectEffect). */
typealias BitmapEffectRequest = blur.BlurDrawable
