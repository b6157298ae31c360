package app.editor7

import app.captions3.CaptionsProcessor
import app.editor4.EditorConfig
import app.editor9.EditorEffectsManager
import effects2.TimelineItem

// Names under which editor7's observers and actions read the editor's effects manager and limits.

/** Shows or hides the captions' placeholder on the timeline, republishing the effects when asked: setShowsPlaceholder. */
fun EditorEffectsManager.showPlaceholder(include: Boolean, refresh: Boolean) = setShowsPlaceholder(include, refresh)

/** Takes the captions' placeholder off the timeline (a request ended or was stopped) and republishes the effects. */
fun EditorEffectsManager.hidePlaceholder() = setShowsPlaceholder(false, true)

/** Puts an effect that an undo step recorded back on the timeline, in place of any entry with its uuid: setEffect. */
suspend fun EditorEffectsManager.restoreEffect(effect: TimelineItem) = setEffect(effect)

/** How many clips the timeline may hold (adding a clip is offered below it): the config's maxMediaSources. */
val EditorConfig.maxVideos: Int get() = maxMediaSources

/** Whether the captions are being made (their progress runs), so that editing waits: isInProgress. */
fun CaptionsProcessor.isProcessing(): Boolean = isInProgress()
