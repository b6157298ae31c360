package captions

/**
 * The signal that the captions sync (app.captions4.CaptionsSyncLambda mode 0) emits on CaptionsProcessor's captionsFlow once
 * the selected captions are restored on the timeline: a marker, made and handed on, that carries nothing.
 */
class CaptionsCollectState
