package maskdrawables

/**
 * A mask's drawable, as the editor restores a saved mask effect (EditorV1ViewModel.restoreTimedEffect): the mask
 * effect over the mask's file (app.mask.MaskEffect, "Mask Drawable", drawn by the renderer's own mask route).
 */
typealias MaskDrawable = app.mask.MaskEffect
