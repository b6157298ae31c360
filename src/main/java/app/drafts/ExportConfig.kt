package app.drafts

/**
 * The drafts screen's answer when a draft may not be opened: it was made with AI clipping and the
 * licence does not support AI clipping (DraftsViewModel.prepareDraftAction posts it in place of a
 * PickDraft).
 */
object ExportConfig : DraftAction()
