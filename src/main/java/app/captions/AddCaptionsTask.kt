package app.captions

/**
 * The add-captions task's main-thread step (EditorTaskLambda kind 6 hands it the processor, the new
 * caption effects, no completion and mode 0): captions4's CaptionsUpdateLambda, whose mode 0 appends
 * the captions to the timeline's and restarts playback from the first.
 */
typealias AddCaptionsTask = app.captions4.CaptionsUpdateLambda
