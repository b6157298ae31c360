package app.gallery3

/**
 * Host of the drafts screen: the parent fragment or the activity that takes the drafts' results.
 */
interface OnDraftResultHandler {
    /** Opens [draft], which the user picked on the drafts screen and the licence lets open (a PickDraft). */
    fun handleDraftResult(draft: Draft)
}
