package app.gallery3

/**
 * Host of the drafts screen: the parent fragment or the activity that takes the drafts' results.
 */
interface OnDraftResultHandler
