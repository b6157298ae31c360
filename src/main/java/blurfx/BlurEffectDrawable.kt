package blurfx

/**
 * The editor fragment's name for the blur's drawable (a restored session's blur: uuid, mask bitmap, transform,
 * pixelation square), which blur.BlurDrawable is; its simple class name is the one sessions store.
 */
typealias BlurEffectDrawable = blur.BlurDrawable
