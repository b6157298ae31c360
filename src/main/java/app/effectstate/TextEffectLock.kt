package app.effectstate

import effects3.TextEffect

/** A locked text effect is a caption (TextEffectController sets the flag for captions): it keeps its own place. */
fun TextEffect.isLocked(): Boolean = appearanceParams.isCaption
