package app.editor4

import app.effects7.ClipConfirmation

/**
 * Confirmation event carrying callbacks for the positive and negative choices.
 */
internal data class Dialog2(
    val alertType: ClipConfirmation,
    val positiveBlock: () -> Unit,
    val negativeBlock: () -> Unit
) : ClipDialogEvent()
