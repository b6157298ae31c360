/*
 * A clip dialog event that carries the callback to run for the next action.
 */
package app.editor4

internal data class Next(val onActionNext: () -> Unit) : ClipDialogEvent()
