package editor

/**
 * Touch callback slot of the effects strip (TimelineEffectsView), which takes no touch callback.
 */
interface OnTouchCallback
