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

/**
 * Puts an effect that an undo step recorded back on the timeline, in place of any entry with its uuid: setEffect, on the
 * main thread, where it publishes the effects (the deleted clip's undo restores them from the default dispatcher).
 */
suspend fun EditorEffectsManager.restoreEffect(effect: TimelineItem) =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { setEffect(effect) }

/** How many clips the timeline may hold (adding a clip is offered below it): the config's maxMediaSources. */
val EditorConfig.maxVideos: Int get() = maxMediaSources

/** Whether the captions are being made (their progress runs), so that editing waits: isInProgress. */
fun CaptionsProcessor.isProcessing(): Boolean = isInProgress()

/**
 * The cover screen's thumbnail work, which a rotated clip makes stale (TimelineActionHandler's rotate and its undo, in
 * the extended editor): the view model's shared thumbnail cache, whose tasks are named by their screen's tag.
 */
val editor.EditorViewModel.coverController: app.editor9.ThumbnailCache get() = sharedStateStore

/** Ends the named screen's thumbnail task ("CoverVM": the cover's), so that its thumbnails are collected anew: removeTask. */
fun app.editor9.ThumbnailCache.reset(name: String) = removeTask(name)

/**
 * The text colours as checkable items (the lower third's colour list scrolls to the picked one: EditorTimelineCallbacks
 * .updateSelection): the repository's sizes list, which the view model shows as its colours (colorsLive).
 */
val app.editor9.TextEffectRepository.colorOptions get() = sizes

/** No text is open in the text editor any more (its text was emptied): the manager's editingText is cleared. */
fun EditorEffectsManager.clearEditedText() {
    editingText = null
}

/**
 * A text effect made or changed in the text editor (EditorFragment.onTextEditingDone): the view model records it for
 * undo and, when asked, sets the add-text edit state, as updateTextEffect does.
 */
fun editor.EditorViewModel.onTextEffectUpdated(
    effect: effects3.TextEffect?,
    previousEffect: effects3.TextEffect?,
    applyState: Boolean,
    isUndoable: Boolean
) = updateTextEffect(effect, previousEffect, applyState, isUndoable)
