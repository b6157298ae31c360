package colorfx

/**
 * The colour (LUT) effect drawable: what EffectRegistry.decodeBitmap rebuilds from a stored file, and the class
 * name a saved colour effect carries.
 */
typealias ColorEffectDrawable = effects.LutEffect
