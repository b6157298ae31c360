package app.effects7

/**
 * What the save-draft dialog before an export offers (OverlayActionHandler): UPDATE when the editing draft is
 * already stored (MiscUtils.hasParentDraft), SAVE as a new draft otherwise.
 */
enum class DraftAction {
    SAVE,
    UPDATE
}
