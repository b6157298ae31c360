package picker

/**
 * One visit to the first editor's effect picker: written as undo.EffectStack, the name that the overlay's undo
 * (OverlayClickListener) and TimelineMediator read the same session by.
 */
typealias EffectPickerSession = undo.EffectStack
