package app.editor4

/**
 * One-shot event of the clip screens: a confirmation dialog, the next action, or the default
 * playlist (nothing to show).
 */
abstract class ClipDialogEvent
