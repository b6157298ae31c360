package app.effects7

/**
 * How the editor offers to keep a draft when the video is exported (the export mode the DI module builds:
 * ENABLED_ASK_TO_SAVE, the only value the program creates). The callers switch on the ordinal
 * (ExportHelper.emitExportRequest, OverlayActionHandler's export step): 0 exports without keeping a draft,
 * 1 saves the draft with the export without asking, 2 (and 3, which no value takes here) asks first whether
 * to save or update the draft. Only ENABLED_ASK_TO_SAVE is named in the code; the two names before it say what
 * their branches do.
 */
enum class MediaPickerType {
    DISABLED,
    ENABLED_SAVE,
    ENABLED_ASK_TO_SAVE
}
