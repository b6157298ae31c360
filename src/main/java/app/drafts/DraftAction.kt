package app.drafts

/**
 * What the user asked for on a draft card: open it (PickDraft) or delete it (RemoveDraft).
 */
sealed class DraftAction
