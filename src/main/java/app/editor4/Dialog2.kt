package app.editor4

import app.effects7.ClipConfirmation

/**
 * Confirmation event carrying callbacks for the positive and negative choices.
 */
internal data class Dialog2(
    val alertType: ClipConfirmation,
    val positiveBlock: () -> Unit,
    val negativeBlock: () -> Unit
) : ClipDialogEvent() {
    /** The fragment's name for the positive choice (FragmentEventObserver). */
    val positiveClick: () -> Unit get() = positiveBlock

    /** The fragment's name for the negative choice (FragmentEventObserver). */
    val negativeClick: () -> Unit get() = negativeBlock
}
