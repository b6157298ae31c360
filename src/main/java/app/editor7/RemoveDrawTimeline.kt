package app.editor7

/**
 * The timeline step that the draw sheet's close button queues on the editor's view model (pendingTimelineAction) when it
 * leaves without applying the drawing: the drawing's removal from the timeline. A marker with no members.
 */
object RemoveDrawTimeline
