package app.editor4

import app.effects7.ClipConfirmation

/**
 * Confirmation event carrying callbacks for the positive and negative choices.
 */
internal data class Dialog2(
    val alertType: ClipConfirmation,
    @JvmField
    val positiveBlock: () -> Unit,
    @JvmField
    val negativeBlock: () -> Unit
) : ClipDialogEvent() {
    /** The positive choice's callback, as the editor's confirmation dialog takes it (FragmentEventObserver). */
    val positiveClick: () -> Unit get() = positiveBlock

    /** The negative choice's callback, as the editor's confirmation dialog takes it. */
    val negativeClick: () -> Unit get() = negativeBlock
}
